package com.di.namaz.app;

import unnamed.Panel;

/**
 * The fields are fixed at construction. The no-arg constructor leaves the name and both panels
 * null.
 */
public class NamedPair {
    
    private String name = null;
    private Panel first = null;
    private Panel second = null;
    
    public NamedPair() {
    }
    
    public NamedPair(String n, Panel f, Panel s){
        name=n;
        first=f;
        second=s;
    }
    
    public String getName(){
        return name;
    }
    
    public Panel getFirst(){
        return first;
    }
    
    public Panel getSecond(){
        return second;
    }
}
