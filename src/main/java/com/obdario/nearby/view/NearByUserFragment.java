package com.obdario.nearby.view;

import com.obdario.nearby.view.fragment.BaseNearbyUserFragment;

public class NearByUserFragment extends BaseNearbyUserFragment {
}
