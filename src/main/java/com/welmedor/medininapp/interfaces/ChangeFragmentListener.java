/*
 * Callbacks for switching fragments by position, with or without a Bundle of arguments, and for
 * removing an entry from the back stack.
 */
package com.welmedor.medininapp.interfaces;

import android.os.Bundle;

public interface ChangeFragmentListener {
    void changeFragment(int position,Bundle bundle);
    void changeFragment(int position);
    void removeFromBackStack();
}
