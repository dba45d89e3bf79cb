/*
 * Shows a single TextView with the text given to getInstance; the text is stored in the fragment
 * arguments under "test" so it is still there when the fragment is recreated.
 */
package com.android.sun.intelligence.module.parallel.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sun.intelligence.base.fragment.BaseFragment;

public class TestFragment extends BaseFragment {

    public static TestFragment getInstance(String test) {
        TestFragment fragment = new TestFragment();
        Bundle arguments = new Bundle();
        arguments.putString("test", test);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built in code using attachContext from BaseFragment, with no layout
        // inflation.
        TextView textView = new TextView(attachContext);
        textView.setText(getArguments().getString("test"));

        return textView;
    }
}
