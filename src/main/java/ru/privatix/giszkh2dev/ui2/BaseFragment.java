/*
 * Abstract, empty subclass of the AndroidX Fragment that adds no members.
 */
package ru.privatix.giszkh2dev.ui2;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
}
