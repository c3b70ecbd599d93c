/*
 * Hands out reusable objects. newObject takes the most recently added entry from freeObjects, or
 * asks the factory for a new one when that list is empty.
 */
package com.galvira.myframework;

import java.util.ArrayList;
import java.util.List;

public class Pool<T> {

    public interface PoolObjectFactory<T>{
        public T createOvject();

    }

    public final List<T> freeObjects;
    public final PoolObjectFactory<T> factory;

    public Pool(PoolObjectFactory<T> factory, int maxSize){
        this.factory = factory;
        // maxSize only sets the list's initial capacity and does not cap how many entries it can
        // hold.
        this.freeObjects = new ArrayList<>(maxSize);

    }

    public T newObject(){
        T object = null;
        if(freeObjects.size()==0){
            object = factory.createOvject();
        }else{
            object = freeObjects.remove(freeObjects.size()-1);
        }
        return object;
    }
}
