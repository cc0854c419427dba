// Stand-in for the SDK core's ad listener type; the module only passes it along.
package com.android.client;

public interface AdListener {
}
