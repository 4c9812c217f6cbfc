/*
 * Has only an explicit no-argument constructor, so instances carry no data beyond their type.
 */
package cn.telvebex.gamehall.event;

public class LoginEvent {

    public LoginEvent() {
    }

}
