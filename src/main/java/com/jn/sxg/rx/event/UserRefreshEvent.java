/*
 * A bus event with no data; posting it rebuilds the home sections.
 */
package com.jn.sxg.rx.event;

public class UserRefreshEvent {
}
