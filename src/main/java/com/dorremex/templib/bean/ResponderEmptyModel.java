/*
 * A ContactBaseModel subclass that adds no fields and has an empty constructor.
 */
package com.dorremex.templib.bean;

public class ResponderEmptyModel extends ContactBaseModel{

    public ResponderEmptyModel(){
    }
}
