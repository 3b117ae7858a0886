/*
 * A bus event with no data; posting it reloads the home products from the first page.
 */
package com.jn.sxg.rx.event;

public class LoginSuccessEvent {
}
