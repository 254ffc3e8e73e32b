/*
 * Empty class with no fields or methods, so it holds no state.
 */
package com.daltenix.client.bean;

public class MessageQueue {
}
