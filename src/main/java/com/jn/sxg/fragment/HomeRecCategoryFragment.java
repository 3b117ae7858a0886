package com.jn.sxg.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.base.image.ImageLoader;

import com.jba.mall.app.R;
import com.jn.sxg.act.MainAct;
import com.jn.sxg.model.HomeCommonInfo;
import com.jn.sxg.model.ImageInfo;

import java.util.ArrayList;
import java.util.List;

/** One page of the home icons, in five columns. */
public class HomeRecCategoryFragment extends Fragment {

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
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), 5));
        recyclerView.setAdapter(new IconAdapter((List<HomeCommonInfo>) getArguments().getSerializable("infos")));
        return recyclerView;
    }

    public class IconAdapter extends RecyclerView.Adapter<IconAdapter.ViewHolder> {
        public List<HomeCommonInfo> items;

        public IconAdapter(List<HomeCommonInfo> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_rec_category_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final HomeCommonInfo info = items.get(position);
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.url = info.picUrl;
            imageInfo.imageView = holder.imageView;
            ImageLoader.getInstance().load(imageInfo);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainAct) getActivity()).openUrl(info.connUrl);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;

            public ViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.image_content);
            }
        }
    }
}
