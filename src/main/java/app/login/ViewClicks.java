/*
 * Turns a view's taps into an Observable that completes when the given fragment reaches DESTROY.
 */
package app.login;

import android.view.View;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class ViewClicks {
    /** The view's taps, until the fragment is destroyed. */
    public static Observable<Object> clicks(final View view, LifecycleProvider<FragmentEvent> provider) {
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) {
                // Subscribing sets the view's single click listener, so a later subscription
                // replaces an earlier one's; each tap emits the tapped view.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        emitter.onNext(v);
                    }
                });
            }
        }).compose(provider.<Object>bindUntilEvent(FragmentEvent.DESTROY));
    }
}
