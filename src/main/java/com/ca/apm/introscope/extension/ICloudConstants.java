/*
 * An interface with no members, so implementing or importing it brings in no constants.
 */
package com.ca.apm.introscope.extension;

public interface ICloudConstants {
}
