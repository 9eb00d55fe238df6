/*
 * Empty class with no fields or methods, so it holds no state and does nothing.
 */
package com.orange.player.user;

public class User {
}
