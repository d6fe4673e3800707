/*
 * An empty class with no fields, so its instances carry no data.
 */
package com.elnoria.hschefu.oa.oasystem.model.event;

public class CitySelectEvent {
}
