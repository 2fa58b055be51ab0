/*
 * Empty event class with no fields or methods.
 */
package com.weldemex.kuozhi.core.bean.event;

public class ErrorBookFilterChooseEvent {
}
