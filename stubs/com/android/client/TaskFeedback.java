// Stand-in for the SDK core's task feedback type; the module only receives it.
package com.android.client;

public interface TaskFeedback {
}
