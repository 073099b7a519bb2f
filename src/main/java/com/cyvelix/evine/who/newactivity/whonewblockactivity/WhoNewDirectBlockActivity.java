package com.cyvelix.evine.who.newactivity.whonewblockactivity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.cyvelix.evine.who.R;

import app.block.ui.BlockSettingsFragment;

/**
 * The DIRECT mode of the block screens (block and unblock numbers by hand, back up and restore the
 * list): hosts the block settings page and opens it on its DIRECT tab.
 */
public class WhoNewDirectBlockActivity extends FragmentActivity {

    private BlockSettingsFragment blockFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.direct_block_activity);
        blockFragment = new BlockSettingsFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.direct_block_container, blockFragment)
                .commitNow();
    }

    @Override
    protected void onStart() {
        super.onStart();
        blockFragment.selectMode("DIRECT");
    }
}
