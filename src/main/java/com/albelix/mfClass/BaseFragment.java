/*
 * A fragment base that adds nothing, so it behaves as the androidx Fragment.
 */
package com.albelix.mfClass;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
