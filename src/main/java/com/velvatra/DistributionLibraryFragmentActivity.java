package com.velvatra;

import androidx.fragment.app.FragmentActivity;

/** Fragment-activity base of the permission-distribution screens. */
public abstract class DistributionLibraryFragmentActivity extends FragmentActivity {
}
