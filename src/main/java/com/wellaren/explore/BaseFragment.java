package com.wellaren.explore;

import android.support.v4.app.Fragment;

/** The base of the app's content screens. */
public abstract class BaseFragment extends Fragment {
}
