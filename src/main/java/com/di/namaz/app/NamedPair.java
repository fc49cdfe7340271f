package com.di.namaz.app;

import unnamed.Container;

/**
 * The fields are fixed at construction. The no-arg constructor leaves the name and both panels
 * null.
 */
public class NamedPair {
    
    private String name = null;
    private Container first = null;
    private Container second = null;
    
    public NamedPair() {
    }
    
    public NamedPair(String n, Container f, Container s){
        name=n;
        first=f;
        second=s;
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
