/*
 * Marker interface with no methods; any type that implements it also becomes Serializable.
 */
package com.elnetec.chaoshengbo.model;

import java.io.Serializable;

public interface SafelotteryType extends Serializable
{
}
