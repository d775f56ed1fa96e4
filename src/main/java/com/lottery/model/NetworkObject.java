package com.lottery.model;

import java.io.Serializable;

/**
 * An object a {@link FileNetworkModel} holds: read from the server and kept in a local file
 * (Java serialization, so its fields must be serializable).
 */
public interface NetworkObject extends Serializable {
}
