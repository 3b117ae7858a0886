/*
 * Each load method turns one Api call into an Observable and passes it with a ViewObserver to
 * request, which hands each result to the view's matching show method. The Retrofit client is
 * built once in the constructor from the server_url string. request moves delivery to the main
 * thread and ends the stream at the fragment's DESTROY. A failed call prints its error and calls
 * stopRefresh, so the fragment never waits on a spinner.
 */
package app.core.base.presenter;

import app.core.base.view.HomeFirstView;
import app.net.observer.RxObserver;

import com.jba.mall.app.R;
import com.jn.sxg.model.HomeFirstInfo;
import com.jn.sxg.model.Product;
import com.jn.sxg.model.SeckillUrl;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.trello.rxlifecycle3.components.support.RxFragment;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** Loads the home page's data from the backend; results reach the view on the main thread. */
public class HomeFirstPresenter {
    /**
     * Serves two purposes: the server_url resource is read from it, and requests are bound to its
     * lifecycle.
     */
    public RxFragment provider;
    public HomeFirstView view;
    public Api api;

    public HomeFirstPresenter(RxFragment provider, HomeFirstView view) {
        this.provider = provider;
        this.view = view;
        // The call adapter subscribes each call on the IO scheduler, and Gson fills the model
        // classes by field name; Retrofit needs the base URL to end in a slash for paths such as
        // home to resolve under it.
        api = new Retrofit.Builder()
                .baseUrl(provider.getString(R.string.server_url))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
                .create(Api.class);
    }

    public void loadHomeInfo() {
        request(api.homeInfo(), new ViewObserver<HomeFirstInfo>() {
            @Override
            public void onResult(HomeFirstInfo homeFirstInfo) {
                view.showHomeInfo(homeFirstInfo);
            }
        });
    }

    public void loadExtraData() {
        request(api.seckillUrl(), new ViewObserver<SeckillUrl>() {
            @Override
            public void onResult(SeckillUrl seckillUrl) {
                view.showSeckillUrl(seckillUrl);
            }
        });
    }

    /**
     * type and page become query parameters: loadProducts(3, 2) asks for products?type=3&page=2
     * under the base URL.
     */
    public void loadProducts(int type, int page) {
        request(api.products(type, page), new ViewObserver<List<Product>>() {
            @Override
            public void onResult(List<Product> products) {
                view.showProducts(products);
            }
        });
    }

    /**
     * observeOn comes first so onResult runs on the main thread. The binding then ends the stream
     * at DESTROY, so no result reaches a destroyed fragment's view.
     */
    private <T> void request(Observable<T> observable, RxObserver<T> observer) {
        observable.observeOn(AndroidSchedulers.mainThread())
                .compose(provider.<T>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(observer);
    }

    public interface Api {
        @GET("home")
        Observable<HomeFirstInfo> homeInfo();

        @GET("seckill")
        Observable<SeckillUrl> seckillUrl();

        @GET("products")
        Observable<List<Product>> products(@Query("type") int type, @Query("page") int page);
    }

    /** A failed request ends the refresh instead of crashing. */
    public abstract class ViewObserver<T> extends RxObserver<T> {
        @Override
        public void onError(Throwable e) {
            // super prints the stack trace; stopRefresh then ends whichever refresh or load-more
            // was waiting on this call.
            super.onError(e);
            view.stopRefresh();
        }
    }
}
