/*
 * RecyclerView adapter over a product list it keeps by reference, not by copy. Each item shows the
 * product's picture, title and price, and reports taps to the one listener set through
 * setOnProductClickListener. ViewHolder finds an item's views once; onBindViewHolder fills them
 * for each position.
 */
package com.jn.sxg.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.base.image.ImageLoader;

import com.jba.mall.app.R;
import com.jn.sxg.act.MainAct;
import com.jn.sxg.model.ImageInfo;
import com.jn.sxg.model.Product;

import java.util.List;

/** The product grid's items: picture, title and price. */
public class ProductNewHorAdapter extends RecyclerView.Adapter<ProductNewHorAdapter.ViewHolder> {
    /**
     * Taken from the activity so items inflate with its theme.
     */
    public LayoutInflater inflater;
    public List<Product> products;
    public OnProductClickListener onProductClickListener;

    public ProductNewHorAdapter(MainAct activity, List<Product> products) {
        this.inflater = LayoutInflater.from(activity);
        this.products = products;
    }

    public void setOnProductClickListener(OnProductClickListener onProductClickListener) {
        this.onProductClickListener = onProductClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item itself; the parent still
        // supplies the layout params.
        return new ViewHolder(inflater.inflate(R.layout.product_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The list is read at bind time, so changes the caller makes show once the adapter is
        // notified.
        final Product product = products.get(position);
        holder.title.setText(product.title);
        // The price string is shown as received after the fullwidth yen sign: price 12.5 reads
        // ￥12.5.
        holder.price.setText("￥" + product.price);
        // Glide replaces any earlier request on the same ImageView, so a recycled holder does not
        // keep the previous product's picture.
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.url = product.picUrl;
        imageInfo.imageView = holder.imageView;
        ImageLoader.getInstance().load(imageInfo);
        // The listener is set again on every bind so a recycled holder opens the product now at
        // its position, captured as final.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the listener from setOnProductClickListener, which must be set before
                // items are tapped.
                onProductClickListener.onProductClick(product);
            }
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public interface OnProductClickListener {
        void onProductClick(Product product);
    }

    /**
     * Inner class holding an item's picture, title and price views, looked up once when the holder
     * is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView title, price;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_content);
            title = itemView.findViewById(R.id.title);
            price = itemView.findViewById(R.id.count_price);
        }
    }
}
