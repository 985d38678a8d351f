/*
 * Converts a response string into an instance of the requested class type.
 */
package com.dorremex.opensdk.okhttp.callback;

public interface IGenericsSerializator
{
    <T> T transform(String response, Class<T> classOfT);

}
