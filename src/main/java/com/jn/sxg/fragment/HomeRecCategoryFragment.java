/*
 * One page of home icons: a five-column grid built in code, whose adapter is the parent
 * HomeFirstItemFragment's MyAdapter with a smaller item layout. The icon list comes from the
 * arguments that newInstance writes. The fragment must be a child of a HomeFirstItemFragment,
 * because the parent is cast to that type.
 */
package com.jn.sxg.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jba.mall.app.R;
import com.jn.sxg.model.HomeCommonInfo;

import java.util.ArrayList;
import java.util.List;

/** One page of the home icons, in five columns. */
public class HomeRecCategoryFragment extends Fragment {

    /**
     * The list and index go into the arguments bundle, which the fragment manager keeps with the
     * fragment across recreation.
     */
    public static HomeRecCategoryFragment newInstance(ArrayList<HomeCommonInfo> infos, int index) {
        Bundle args = new Bundle();
        args.putSerializable("infos", infos);
        args.putInt("index", index);
        HomeRecCategoryFragment fragment = new HomeRecCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The whole view is the grid, with no layout file; its context comes from the inflater.
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        // Five columns: a page of 15 icons fills three rows, and one of 10 fills two.
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), 5));
        // An icon binds as a money-area item does (its picture; a tap opens its connUrl), in the
        // home page's adapter, with an icon-sized item.
        HomeFirstItemFragment home = (HomeFirstItemFragment) getParentFragment();
        // MyAdapter is an inner class, so it needs the parent fragment as its enclosing instance;
        // any other parent makes the cast throw ClassCastException.
        recyclerView.setAdapter(home.new MyAdapter((List<HomeCommonInfo>) getArguments().getSerializable("infos")) {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_rec_category_item, parent, false));
                // Binding loads the picture into holder.imageView, so it must point at the icon
                // layout's image before the holder is returned.
                holder.imageView = holder.itemView.findViewById(R.id.image_content);
                return holder;
            }
        });
        return recyclerView;
    }
}
