/*
 * Holds a name with two Container values set at construction. There are no setters, and the
 * no-argument constructor leaves all three null.
 */
package com.di.namaz.app;

import unnamed.Container;

public class NamedPair {
    
    private String name = null;
    private Container first = null;
    private Container second = null;
    
    public NamedPair() {
    }
    
    public NamedPair(String name, Container first, Container second){
        this.name=name;
        this.first=first;
        this.second=second;
    }
    
    public String getName(){
        return name;
    }
    
    public Container getFirst(){
        return first;
    }
    
    public Container getSecond(){
        return second;
    }
}
