/*
 * Base fragment that inflates the layout from getLayoutId and fills each public View field whose
 * name matches a view id in that layout. It then calls createPresenter, initView and initListener,
 * in that order. Subclasses keep their presenter in presenter.
 */
package com.jn.sxg.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle3.components.support.RxFragment;

import java.lang.reflect.Field;

public abstract class BaseFragment<P> extends RxFragment {
    public P presenter;

    public abstract void createPresenter();

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initListener();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Each public View field gets the view whose id has the field's name.
        for (Field field : getClass().getFields()) {
            // getFields lists public fields, inherited ones included; getIdentifier returns 0 when
            // no id has the field's name, and non-View fields such as presenter are skipped.
            int id = getResources().getIdentifier(field.getName(), "id", requireContext().getPackageName());
            if (id != 0 && View.class.isAssignableFrom(field.getType())) {
                try {
                    // If the layout lacks that id, findViewById gives null and the field is set to
                    // null.
                    field.set(this, view.findViewById(id));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        // Runs after the fields are filled so all three hooks can use them, and before the view
        // goes back to the fragment manager.
        createPresenter();
        initView();
        initListener();
        return view;
    }
}
