package com.brinevik.utils.imagecache;

/**
 * 
 * Defines type holder for defining parameter type in strongly-typed languages.
 * <p/>
 * Declares type holder for defining parameter type in strongly-typed languages in
 * generic methods calls declaration.
 * 
 */
public final class TypeHolder<E> {

}
