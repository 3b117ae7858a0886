package app.core.base.view;

import com.jn.sxg.model.HomeFirstInfo;
import com.jn.sxg.model.Product;
import com.jn.sxg.model.SeckillUrl;

import java.util.List;

public interface HomeFirstView {
    void showHomeInfo(HomeFirstInfo homeInfo);

    void showProducts(List<Product> products);

    void showSeckillUrl(SeckillUrl seckillUrl);

    /** A request failed: the refresh and load-more end. */
    void stopRefresh();
}
