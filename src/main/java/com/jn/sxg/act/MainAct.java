/*
 * Launcher activity that puts a home-category page into the container on first creation and drives
 * the go-top control through the event bus. Pages post GoTopEvent with type to show or hide the
 * control; a tap on it posts one with top set. openUrl hands any link to whatever activity handles
 * ACTION_VIEW.
 */
package com.jn.sxg.act;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import app.core.base.rx.EventBus;
import app.net.observer.RxObserver;

import com.jba.mall.app.R;
import com.jn.sxg.fragment.HomeFirstItemFragment;
import com.jn.sxg.model.Category;
import com.jn.sxg.model.MaxCategory;
import com.jn.sxg.model.Product;
import com.jn.sxg.rx.event.GoTopEvent;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.components.support.RxFragmentActivity;

/** The launcher: hosts the home page and the go-top control. */
public class MainAct extends RxFragmentActivity {
    public View mGoTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_act);
        mGoTop = findViewById(R.id.go_top);
        // Only on first creation: after a recreate the fragment manager restores the existing
        // page, and replacing it again would throw that state away.
        if (savedInstanceState == null) {
            MaxCategory category = new MaxCategory();
            category.type = 3;
            HomeFirstItemFragment fragment = HomeFirstItemFragment.newInstance(category);
            // The home page is the page the user sees, as a pager of such pages would mark it.
            fragment.setUserVisibleHint(true);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
        // The bus is a process-wide singleton, so the subscription is bound to DESTROY to end with
        // this activity.
        EventBus.getInstance().toObservable(GoTopEvent.class)
                .compose(this.<GoTopEvent>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RxObserver<GoTopEvent>() {
                    @Override
                    public void onResult(GoTopEvent goTopEvent) {
                        // type 1 shows the control; any other value, including the default 0,
                        // hides it.
                        mGoTop.setVisibility(goTopEvent.type == 1 ? View.VISIBLE : View.GONE);
                    }
                });
        mGoTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event keeps type 0, so this activity's own subscriber also receives it and
                // hides the control as the page returns to the top.
                GoTopEvent goTopEvent = new GoTopEvent();
                goTopEvent.top = true;
                EventBus.getInstance().post(goTopEvent);
            }
        });
    }

    /**
     * startActivity throws ActivityNotFoundException if no installed activity handles the link.
     */
    public void openUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Products and categories both open their connUrl through openUrl.
     */
    public void openProduct(Product product) {
        openUrl(product.connUrl);
    }

    public void openCategory(Category category) {
        openUrl(category.connUrl);
    }
}
