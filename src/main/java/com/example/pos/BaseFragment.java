/*
 * Fragment base type whose subclasses must implement a refreshData method.
 */
package com.example.pos;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    public abstract void refreshData();
}
