/*
 * Declares an empty helper class with no fields or methods.
 */
package com.elnetec.chaoshengbo.utils;

public class VideoSDKHelper
{
}
