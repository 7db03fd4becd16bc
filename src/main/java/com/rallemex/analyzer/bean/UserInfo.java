/*
 * Declares an empty class with no fields or methods.
 */
package com.rallemex.analyzer.bean;

public class UserInfo {

}
