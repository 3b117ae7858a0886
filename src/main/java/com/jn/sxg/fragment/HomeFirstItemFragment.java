/*
 * Builds one scrolling page of a home screen from a MaxCategory passed in as an argument. The
 * presenter delivers a HomeFirstInfo to showHomeInfo, which fills the top banner, icon pager,
 * flash-sale row, direction images, middle banner, horizontal money strip and two-category row,
 * and hides each section whose list is empty. Products arrive page by page through showProducts
 * into a two-column grid, with page tracking which batch comes next. Pull-to-refresh, login and
 * user-refresh events feed back into reload or loadHomeInfo. Scroll changes post a reused
 * GoTopEvent, and an incoming GoTopEvent with top set scrolls the layout back to zero.
 */
package com.jn.sxg.fragment;

import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.core.base.image.ImageLoader;
import app.core.base.presenter.HomeFirstPresenter;
import app.core.base.rx.EventBus;
import app.net.observer.RxObserver;
import app.login.DensityUtil;
import app.login.LogUtil;
import app.login.RefreshUtil;
import app.login.ScreenUtil;
import app.login.ViewClicks;
import app.core.base.view.HomeFirstView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.jba.mall.app.R;
import com.jn.sxg.act.MainAct;
import com.jn.sxg.adapter.ProductNewHorAdapter;
import com.jn.sxg.model.Category;
import com.jn.sxg.model.HomeCommonInfo;
import com.jn.sxg.model.HomeFirstInfo;
import com.jn.sxg.model.HomeProduct;
import com.jn.sxg.model.HomeSecInfo;
import com.jn.sxg.model.IconInfo;
import com.jn.sxg.model.ImageInfo;
import com.jn.sxg.model.MaxCategory;
import com.jn.sxg.model.Product;
import com.jn.sxg.model.SeckillUrl;
import com.jn.sxg.rx.event.GoTopEvent;
import com.jn.sxg.rx.event.LoginSuccessEvent;
import com.jn.sxg.rx.event.UserRefreshEvent;
import com.jn.sxg.widget.RgRadioIndicator;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class HomeFirstItemFragment extends BaseFragment<HomeFirstPresenter> implements HomeFirstView {
    public ImageView mMoneyImage;
    public TextView mSeckillMore;
    public Banner mTopBanner, mMidBanner;
    public LinearLayout mDirection, mSeckill, mSeckillGoods, mIcon, mBottom;
    public RecyclerView mMoneyRecycler, mRecycler;
    public TextView mHour, mMinute, mSecond;
    public String seckillUrl;
    public CountDownTimer countDownTimer;
    public List<Fragment> fragments;
    public ViewPager mViewPager;
    public RgRadioIndicator mRadio;
    /**
     * Cast from getActivity() in initView; every click handler here routes navigation through it.
     */
    public MainAct activity;
    public SmartRefreshLayout mRefresh;
    public List<Product> products;
    public ProductNewHorAdapter productAdapter;
    /**
     * Side gutter of 12dp in pixels, set in initView and reused as margins by the banner,
     * direction and two-category layouts.
     */
    public int spacing;
    public MyAdapter adapter;
    public LinearLayout mMoney;
    /**
     * Mirrors setUserVisibleHint so that only the page the user is viewing posts scroll events.
     */
    public boolean userVisible = false;
    public ConsecutiveScrollerLayout mLayout;
    /**
     * Latest vertical offset from the scroller. It is compared with lastScrollY and screenHeight
     * in updateGoTop.
     */
    public int scrollY;
    public int screenHeight;
    public int lastScrollY = 0;
    /**
     * Next product page to request. It starts at 1, goes up by one after each delivered batch and
     * is reset to 1 by reload.
     */
    public int page = 1;
    public MaxCategory category;
    /**
     * Passed to presenter.loadProducts. A value of -1 stops all product loading.
     */
    public int productType = 1;
    public NestedScrollView mScroll;
    public GoTopEvent goTopEvent;

    /**
     * The category is stored under the "category" key, which initView reads back, so fragments
     * should be made here and not with the bare constructor.
     */
    public static HomeFirstItemFragment newInstance(MaxCategory category) {
        Bundle args = new Bundle();
        args.putSerializable("category",category);
        HomeFirstItemFragment fragment = new HomeFirstItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void createPresenter() {
        presenter = new HomeFirstPresenter(this, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_first_item;
    }

    @Override
    public void initView() {
        Bundle bundle = getArguments();
        // category has to be set before initProductRecycler runs below, because loadProducts
        // returns early while it is null.
        category = (MaxCategory) bundle.getSerializable("category");
        activity = (MainAct) getActivity();
        presenter.loadHomeInfo();
        presenter.loadExtraData();
        //实现水平滚动
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mMoneyRecycler.setLayoutManager(linearLayoutManager);
        // Set before the section builders that read this field as a margin.
        spacing = DensityUtil.dp2px(activity, 12);
        RefreshUtil.init(mRefresh);
        screenHeight = ScreenUtil.getScreenHeight(activity);
        LogUtil.print("height" + screenHeight);
        // Creates the products list and productAdapter. showProducts and initListener use both, so
        // this call must come before them.
        initProductRecycler();
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initListener() {
        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // reload resets page to 1, so the batch that arrives next replaces the grid
                // instead of adding to it.
                reload();
            }
        });
        mRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Continues from the current page value. showProducts advances it once the batch
                // arrives.
                loadProducts();
            }
        });
        productAdapter.setOnProductClickListener(new ProductNewHorAdapter.OnProductClickListener() {
            @Override
            public void onProductClick(Product product) {
                activity.openProduct(product);
            }
        });


        ViewClicks.clicks(mSeckill, this).subscribe(new RxObserver<Object>() {
            @Override
            public void onResult(Object o) {
                // seckillUrl stays null until showSeckillUrl receives a non-empty value, so taps
                // before that do nothing.
                if (!TextUtils.isEmpty(seckillUrl)) {
                    activity.openUrl(seckillUrl);
                }
            }
        });

        // Each bus subscription is bound until FragmentEvent.DESTROY, so it ends with this
        // fragment.
        EventBus.getInstance().toObservable(LoginSuccessEvent.class)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new RxObserver<LoginSuccessEvent>() {
                    @Override
                    public void onResult(LoginSuccessEvent loginSuccessEvent) {
                        reload();
                    }
                });
        EventBus.getInstance().toObservable(UserRefreshEvent.class)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new RxObserver<UserRefreshEvent>() {
                    @Override
                    public void onResult(UserRefreshEvent userRefreshEvent) {
                        // Refreshes only the home sections. The product grid and page are left as
                        // they are.
                        presenter.loadHomeInfo();
                    }
                });
        mLayout.setOnVerticalScrollChangeListener(new ConsecutiveScrollerLayout.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollY, int oldScrollY, int scrollState) {
                // The field is qualified because the parameter of the same name shadows it.
                HomeFirstItemFragment.this.scrollY = scrollY;
                // Several instances of this fragment can sit in a pager. Only the visible one
                // reports, so hidden pages do not overwrite the button state.
                if (userVisible) {
                    updateGoTop(false);
                }
            }
        });
        EventBus.getInstance().toObservable(GoTopEvent.class)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new RxObserver<GoTopEvent>() {
                    @Override
                    public void onResult(GoTopEvent goTopEvent) {
                        // Only the top flag triggers a scroll. The events this class posts set
                        // type and leave top untouched.
                        if (goTopEvent.top) {
                            // The running fling is stopped first, otherwise it could carry the
                            // view away from 0 again.
                            mLayout.stopScroll();
                            mLayout.scrollTo(0, 0);
                        }
                    }
                });
    }

    @Override
    public void showHomeInfo(HomeFirstInfo homeInfo) {
        //顶部轮播图
            //图标集合
                //方向集合
                    //秒杀
                        //中部轮播图
                            //返佣板块
        if (mRefresh.isRefreshing()) {
            // Ends the pull-to-refresh spinner when a refresh caused this load.
            mRefresh.finishRefresh();
        }
        showTopBanner(homeInfo.bgBanner);
        // showIcons is wrapped so that an exception while building the icon pager does not stop
        // the sections after it from being shown.
        try {
            showIcons(homeInfo.mIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }

        showSeckill(homeInfo.seckill);
        showDirection(homeInfo.directionCategories);

        showMidBanner(homeInfo.banner);
        showMoneyArea(homeInfo.moneyArea);

        showTwoCategories(homeInfo.twoCategory);
    }

    @Override
    public void showProducts(List<Product> products) {
        // Ends both refresh and load-more animations through the helper, whichever one started
        // this load.
        RefreshUtil.finish(mRefresh);
        // On page 1 the old list is cleared, so a reload replaces the items. Example: after pages
        // 1 and 2 have loaded, page is 3. reload sets it to 1, the next batch clears the list and
        // page becomes 2 again.
        if (page == 1) {
            this.products.clear();
        }
        page++;
        this.products.addAll(products);
        productAdapter.notifyDataSetChanged();
    }

    @Override
    public void showSeckillUrl(SeckillUrl seckillUrl) {
        // An empty URL from the server leaves the previous value in place.
        if (!TextUtils.isEmpty(seckillUrl.seckillUrl)) {
            this.seckillUrl = seckillUrl.seckillUrl;
        }

    }

    public void showMidBanner(List<Category> categories) {
        if (categories == null || categories.size() == 0) {
            mMidBanner.setVisibility(View.GONE);
            return;
        }
        mMidBanner.setVisibility(View.VISIBLE);
        int width = ScreenUtil.getScreenWidth(activity);
        // The banner keeps a 75:17 shape across the full screen width, for example 1080 * 17 / 75
        // = 244px on a 1080px screen, using integer division.
        int height = width * 17 / 75;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        layoutParams.bottomMargin = DensityUtil.dp2px(activity, 10);
        mMidBanner.setLayoutParams(layoutParams);
        mMidBanner.setAdapter(new BannerImageAdapter<Category>(categories) {
            @Override
            public void onBindView(BannerImageHolder holder, Category data, int position, int size) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.url = data.logo;
                imageInfo.imageView = holder.imageView;
                ImageLoader.getInstance().load(imageInfo);
            }
        }).setIntercept(false).setOnBannerListener(new OnBannerListener<Category>() {
            @Override
            public void OnBannerClick(Category data, int position) {
                activity.openCategory(data);
            }
        }).setIndicator(new CircleIndicator(activity))
                .addBannerLifecycleObserver(this);

    }

    public void showDirection(List<Category> categories) {
        // Old views are removed before the empty check, so an empty list also clears what was
        // shown before.
        mDirection.removeAllViews();
        if (categories == null || categories.size() == 0) {
            mDirection.setVisibility(View.GONE);
            return;
        }
        mDirection.setVisibility(View.VISIBLE);
        int width = ScreenUtil.getScreenWidth(activity);
        // Each image spans the full screen at a 375:153 ratio, for example 1080 * 153 / 375 =
        // 440px.
        int height = width * 153 / 375;
        int index = 0;
        for (Category category : categories) {
            ImageView imageView = new ImageView(activity);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            layoutParams.bottomMargin = spacing;
            // The first image gets no bottom margin and every later one gets the 12dp gutter.
            if (index == 0) {
                layoutParams.bottomMargin = 0;
            }
            imageView.setLayoutParams(layoutParams);
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.imageView = imageView;
            imageInfo.url = category.logo;
            ImageLoader.getInstance().load(imageInfo);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.openCategory(category);
                }
            });
            mDirection.addView(imageView);
            index++;
        }
    }

    public final void initProductRecycler() {
        products = new ArrayList<>();
        productAdapter = new ProductNewHorAdapter(activity, products);
        // Two columns. The decoration below gives even positions (left column) 12dp outside and
        // 5dp inside, and odd positions the mirror image, so the inner gap totals 10dp.
        mRecycler.setLayoutManager(new GridLayoutManager(activity, 2));
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildLayoutPosition(view);
                if (position % 2 == 0) {
                    outRect.left = DensityUtil.dp2px(activity, 12);
                    outRect.right = DensityUtil.dp2px(activity, 5);
                } else if (position % 2 == 1) {
                    outRect.left = DensityUtil.dp2px(activity, 5);
                    outRect.right = DensityUtil.dp2px(activity, 12);
                }
            }
        };
        mRecycler.addItemDecoration(itemDecoration);
        mRecycler.setAdapter(productAdapter);
        // Loads the first page as soon as the grid exists.
        loadProducts();
    }

    public void loadProducts() {
        if (category == null) {
            return;
        }
        // Only a category of type 3 loads products. For any other type this method does nothing,
        // and load-more gets no new data.
        if (category.type == 3) {
            if (productType == -1) {
                return;
            }
            presenter.loadProducts(productType, page);
        }
    }

    public final void reload() {
        presenter.loadHomeInfo();
        // page is reset before loadProducts so that the request asks for page 1, and showProducts
        // then clears the old list.
        page = 1;
        loadProducts();
    }

    public void showTwoCategories(final List<Category> categories) {
        // Like showDirection, the row is cleared before the empty check.
        mBottom.removeAllViews();
        if (categories == null || categories.size() == 0) {
            mBottom.setVisibility(View.GONE);
            return;
        }
        mBottom.setVisibility(View.VISIBLE);
        int screenWidth = ScreenUtil.getScreenWidth(activity);
        //图片规定的宽高比例
        int ratioWidth = 171;
        int ratioHeight = 112;
        // The height comes from the full screen width at a 171:112 ratio, not from the item width.
        // For example, 1080 * 112 / 171 = 707px.
        int height = screenWidth * ratioHeight / ratioWidth;
        // This local 10dp gap shadows the field, which is why the 12dp gutter below is read as
        // this.spacing.
        int spacing = DensityUtil.dp2px(activity, 10);
        int totalWidth = screenWidth - this.spacing * 2;
        // Two items share the width left after both side gutters and one gap. At density 3 on a
        // 1080px screen: (1080 - 72 - 30) / 2 = 489px each.
        int width = (totalWidth - spacing) / 2;
        int index = 0;
        //设置两个分类
        for (final Category item : categories) {
            ImageView imageView = new ImageView(activity);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            LogUtil.print("width" + width + "height" + height);
            // Only the items after the first get the 10dp left gap.
            if (index > 0) {
                layoutParams.leftMargin = spacing;
            }
            imageView.setLayoutParams(layoutParams);
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.imageView = imageView;
            imageInfo.url = item.logo;
            ImageLoader.getInstance().load(imageInfo);
            mBottom.addView(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.openCategory(item);
                }
            });
            index++;
        }
    }

    public void showMoneyArea(List<HomeCommonInfo> infos) {
        if (infos == null || infos.size() == 0) {
            mMoney.setVisibility(View.GONE);
            return;
        }
        mMoney.setVisibility(View.VISIBLE);
        // A new adapter is built on each call, so the strip always shows the latest list.
        adapter = new MyAdapter(infos);
        mMoneyRecycler.setAdapter(adapter);
    }

    public final void showSeckill(HomeSecInfo homeSecInfo) {
        // homeSecInfo itself is dereferenced here without a check, so it must not be null.
        List<HomeProduct> productList = homeSecInfo.productList;
        if (productList == null || productList.size() == 0) {
            mSeckill.setVisibility(View.GONE);
            return;
        }

        mSeckill.setVisibility(View.VISIBLE);
        //开启倒计时
        if (!TextUtils.isEmpty(homeSecInfo.deadline + "")) {
            startCountDown(homeSecInfo.deadline);
        }
        // The earlier item views are cleared before the new ones are added.
        mSeckillGoods.removeAllViews();
        int screenWidth = ScreenUtil.getScreenWidth(activity);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        int horSpacing = DensityUtil.dp2px(activity, 48);
        int vSpacing = DensityUtil.dp2px(activity, 5);

        // Four items fit across the row with three 5dp gaps after 48dp is taken off. For example,
        // a 1080px screen at density 3 gives (1080 - 144 - 45) / 4 = 222px each, and the height
        // wraps the content.
        int width = (screenWidth - horSpacing - vSpacing * 3) / 4;

        int index = 0;
        for (final HomeProduct homeProduct : productList) {
            // The item is inflated without a parent, so its layout params are set explicitly
            // below.
            LinearLayout view = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.home_act_item_product, null);
            ImageView imageContent = view.findViewById(R.id.image_content);
            TextView countPrice = view.findViewById(R.id.count_price);
            TextView beforePrice = view.findViewById(R.id.before_price);
            beforePrice.setText("￥" + homeProduct.reservePrice);
            // setFlags replaces all paint flags with strike-through plus anti-aliasing, which
            // crosses out the original price.
            beforePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            countPrice.setText(homeProduct.couponPrice);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            // Every item except the first gets a 5dp left gap, which matches the three gaps in the
            // width formula.
            layoutParams.leftMargin = vSpacing;
            if (index == 0) {
                layoutParams.leftMargin = 0;
            }
            view.setLayoutParams(layoutParams);
            //加载图片
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.imageView = imageContent;
            imageInfo.url = homeProduct.picUrl;
            ImageLoader.getInstance().load(imageInfo);
            mSeckillGoods.addView(view);
            index++;
        }
    }

    public void startCountDown(long mills) {
        // The old timer is cancelled before a new one starts, so at most one timer updates the
        // clock views.
        cancelCountDown();

        // The timer runs for one second less than the given milliseconds and ticks once per
        // second.
        countDownTimer = new CountDownTimer(mills - 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks that arrive while the activity is finishing are ignored, so the views are
                // not updated.
                if (activity.isFinishing()) {
                    return;
                }
                // The remaining time is split into hours, minutes and seconds. For example,
                // 3,725,000 ms gives 1 h, then (3,725,000 - 3,600,000) / 60,000 = 2 min, then 5 s.
                long hour = millisUntilFinished / (1000 * 60 * 60);
                long minute = (millisUntilFinished - hour * (1000 * 60 * 60)) / (1000 * 60);
                long second = (millisUntilFinished - hour * (1000 * 60 * 60) - minute * (1000 * 60)) / 1000;

                String t_hour = "";
                String t_minute = "";
                String t_second = "";
                // Each part below 10 gets a leading zero, so the example above shows 01:02:05.
                // Hours are not capped at 24.
                if (hour < 10) {
                    t_hour = "0" + hour;
                } else {
                    t_hour = Long.toString(hour);
                }

                if (minute < 10) {
                    t_minute = "0" + minute;
                } else {
                    t_minute = Long.toString(minute);
                }

                if (second < 10) {
                    t_second = "0" + second;
                } else {
                    t_second = Long.toString(second);
                }
                mHour.setText(t_hour);
                mMinute.setText(t_minute);
                mSecond.setText(t_second);
            }

            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();
    }

    /**
     * Safe to call more than once, because the field is set to null after cancelling.
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    //区域列表
    public final void showIcons(IconInfo iconInfo) {
        int templateRows = iconInfo.templateRows;
        List<HomeCommonInfo> homeRegionConfigVOList = iconInfo.homeRegionConfigVOList;
        //区域列表为空，隐藏。
        if (homeRegionConfigVOList == null || homeRegionConfigVOList.size() == 0) {
            mIcon.setVisibility(View.GONE);
            return;
        }
        mIcon.setVisibility(View.VISIBLE);
        //设置ViewPage的高度
        int count = homeRegionConfigVOList.size();
        // The pager height follows the item count: 70dp for up to 5 items, 140dp for more than 5,
        // and 220dp for more than 10 when templateRows is above 2.
        int height = DensityUtil.dp2px(activity, 70);
        if (count > 5) {
            height = DensityUtil.dp2px(activity, 140);
        }
        if (count > 10 && templateRows > 2) {
            height = DensityUtil.dp2px(activity, 220);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        mViewPager.setLayoutParams(layoutParams);
        //创建Fragment
        fragments = new ArrayList<>();
        ArrayList<HomeCommonInfo> sonInfos = new ArrayList<>();
        int index = 0;
        // The items are split into pages of 15 (three rows of five), or 10 when templateRows is 2.
        // A full chunk becomes a HomeRecCategoryFragment, a new list starts, and the index passed
        // goes up by one.
        for (int i = 0; i < count; i++) {
            HomeCommonInfo homeCommonInfo = homeRegionConfigVOList.get(i);
            sonInfos.add(homeCommonInfo);
            if (sonInfos.size() == 3 * 5) {
                HomeRecCategoryFragment fragment = HomeRecCategoryFragment.newInstance(sonInfos, index);
                fragments.add(fragment);
                sonInfos = new ArrayList<>();
            } else if (sonInfos.size() == 2 * 5 && templateRows == 2) {
                HomeRecCategoryFragment fragment = HomeRecCategoryFragment.newInstance(sonInfos, index);
                fragments.add(fragment);
                sonInfos = new ArrayList<>();
            } else {
                // Items that do not complete a page skip the index step and stay in sonInfos for
                // the leftover page.
                continue;
            }
            index++;
        }
        // Leftover items become one more page. Its index is 0 if there were fewer items than one
        // full page, otherwise 1. For example, with templateRows 3 and 20 items, the first 15
        // become page 0 and the remaining 5 become a page with index 1.
        if (templateRows > 2) {
            if (count > 0 && count % (3 * 5) != 0) {
                HomeRecCategoryFragment fragment = HomeRecCategoryFragment
                        .newInstance(sonInfos, count < 3 * 5 ? 0 : 1);
                fragments.add(fragment);
            }
        } else if (templateRows == 2) {
            if (count > 0 && count % (2 * 5) != 0) {
                HomeRecCategoryFragment fragment = HomeRecCategoryFragment
                        .newInstance(sonInfos, count < 2 * 5 ? 0 : 1);
                fragments.add(fragment);
            }
        }
        // The adapter reads the fragments field each time it is called, so the new list must be
        // built before this line.
        FirstItemFragAdapter firstItemFragAdapter = new FirstItemFragAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);
        mViewPager.setAdapter(firstItemFragAdapter);
        // The radio indicator is shown only when there is more than one page to swipe between.
        if (fragments.size() > 1) {
            mRadio.setVisibility(View.VISIBLE);
            mRadio.setViewPager(mViewPager);
        } else {
            mRadio.setVisibility(View.GONE);
        }
    }

    public final void showTopBanner(List<Category> categories) {
        if (categories == null || categories.size() <= 0) {
            mTopBanner.setVisibility(View.GONE);
            return;
        }
        mTopBanner.setVisibility(View.VISIBLE);
        //设置ImageView的宽高
        int width = ScreenUtil.getScreenWidth(activity);
        //图片比例
        int imgWidth = 375;
        int imgHeight = 123;
        // The banner is full width at a 375:123 ratio, for example 1080 * 123 / 375 = 354px.
        int height = width * imgHeight / imgWidth;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        layoutParams.bottomMargin = spacing;
        mTopBanner.setLayoutParams(layoutParams);
        mTopBanner.setAdapter(new BannerImageAdapter<Category>(categories) {
            @Override
            public void onBindView(BannerImageHolder holder, Category data, int position, int size) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.url = data.logo;
                imageInfo.imageView = holder.imageView;
                ImageLoader.getInstance().load(imageInfo);
            }
        }).setIntercept(false).setOnBannerListener(new OnBannerListener<Category>() {
            @Override
            public void OnBannerClick(Category data, int position) {
                activity.openCategory(data);
            }
        }).setIndicator(new CircleIndicator(activity))
                .addBannerLifecycleObserver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not keep ticking once the fragment is gone.
        cancelCountDown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager sets this hint. The scroll listener reads it to decide whether to post.
        userVisible = isVisibleToUser;
    }

    @Override
    public void stopRefresh() {
        RefreshUtil.finish(mRefresh);
    }

    /**
     * The GoTopEvent is created on first use and the same instance is posted each time, with only
     * its type changed.
     */
    public void updateGoTop(boolean isFromBtn) {
        if (goTopEvent == null) {
            goTopEvent = new GoTopEvent();
        }
        // Nothing is posted when the offset has not changed since the last post, is already at
        // least one screen down, and the call did not come from a button. Example: with
        // screenHeight 2000, a second report of 2500 is dropped, while 1500 posts type 0.
        if (lastScrollY == scrollY && lastScrollY >= screenHeight && !isFromBtn) {

        } else {
            // type 1 means the page is scrolled one full screen height or more, and type 0 means
            // it is above that.
            if (scrollY >= screenHeight) {
                goTopEvent.type = 1;
            } else {
                goTopEvent.type = 0;
            }
            EventBus.getInstance().post(goTopEvent);
            // Recorded only when an event is posted, so the check above compares against the last
            // posted offset.
            lastScrollY = scrollY;
        }
    }

    /**
     * Serves the icon pages from the fragments field of the outer fragment, read live in getCount
     * and getItem.
     */
    public class FirstItemFragAdapter extends FragmentStatePagerAdapter {
        public FirstItemFragAdapter(@NonNull FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Feeds the horizontal money strip. Each item shows its picUrl image, and a tap opens its
     * connUrl through the activity.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        public List<HomeCommonInfo> items;
        /**
         * Taken from the activity when the adapter is constructed, which happens in showMoneyArea
         * after initView has set activity.
         */
        public LayoutInflater inflater = LayoutInflater.from(activity);

        public MyAdapter(List<HomeCommonInfo> items) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final HomeCommonInfo homeRegionConfig = items.get(position);
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.url = homeRegionConfig.picUrl;
            imageInfo.imageView = holder.imageView;
            ImageLoader.getInstance().load(imageInfo);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.openUrl(homeRegionConfig.connUrl);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with the parent but not attached, so the RecyclerView can size and attach
            // the row itself.
            View view = inflater.inflate(R.layout.money_recycler, parent, false);
            ViewHolder holder = new ViewHolder(view);
            // The holder's image view is set here instead of in its constructor, and
            // onBindViewHolder depends on it being present.
            holder.imageView = view.findViewById(R.id.image_content);
            return holder;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }

    }
}
