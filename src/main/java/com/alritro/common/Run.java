/*
 * Empty public class with no fields or methods.
 */
package com.alritro.common;

public class Run {
}
