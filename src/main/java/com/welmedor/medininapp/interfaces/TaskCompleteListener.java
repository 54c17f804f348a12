/*
 * A callback that receives a Context and an Intent when a task completes. It extends Serializable
 * so instances can be carried inside an Intent or a Bundle.
 */
package com.welmedor.medininapp.interfaces;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public interface TaskCompleteListener  extends Serializable {
    void onTaskCompleted(Context context, Intent intent);

}
