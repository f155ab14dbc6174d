/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.testin.agent.a;

public class SessionState {
}
