/*
 * Empty class with no fields or methods; only its type can be used.
 */
package com.elnetec.chaoshengbo.entity;

public class VersionNewModel {
}
