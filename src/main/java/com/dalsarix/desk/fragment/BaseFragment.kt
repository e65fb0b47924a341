/*
 * Base fragment that logs each lifecycle callback, inflates the subclass layout and binds its
 * views with ButterKnife. After the activity is created, it runs the subclass setup hooks and,
 * unless turned off, registers with the default EventBus. In onDestroyView it releases the view
 * binding and unregisters from EventBus. Loading callbacks are passed on to the host activity,
 * which is cast to BaseActivity.
 */
package com.dalsarix.desk.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import app.event.MessageEvent
import app.network.http.LoadingListener
import butterknife.ButterKnife
import butterknife.Unbinder
import com.blankj.utilcode.util.LogUtils
import com.dalsarix.desk.activity.BaseActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * <pre>
 *     desc   : 实现基本的生命周期打印
 * </pre>
 */
abstract class BaseFragment : Fragment(), LoadingListener {
    /**
     * Assigned in onCreateView and released in onDestroyView, so onDestroyView must not run before
     * the view has been created.
     */
    private lateinit var mUnbinder: Unbinder

    @LayoutRes
    protected abstract fun getLayoutResId(): Int

    /**
     * Order matters: initData runs, then applyEvent, and only then does registration happen, so
     * events are delivered only after both hooks have finished.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        LogUtils.iTag(TAG, "onActivityCreated: $this")
        initData()
        applyEvent()
        if (useEventBus()) {
            EventBus.getDefault().register(this)
        }
    }


    abstract fun initData()
    override fun onAttach(context: Context) {
        super.onAttach(context)
        LogUtils.iTag(TAG, "onAttach: $this")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.iTag(TAG, "onCreate: $this")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogUtils.iTag(TAG, "onCreateView: $this")
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(getLayoutResId(), container, false)
        mUnbinder = ButterKnife.bind(this, view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LogUtils.iTag(TAG, "onDestroyView: $this")
        mUnbinder.unbind()
        if (useEventBus()) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onPause() {
        super.onPause()
        LogUtils.iTag(TAG, "onPause: $this")
    }

    override fun onResume() {
        super.onResume()
        LogUtils.iTag(TAG, "onResume: $this")
    }

    override fun onStart() {
        super.onStart()
        LogUtils.iTag(TAG, "onStart: $this")
    }

    override fun onStop() {
        super.onStop()
        LogUtils.iTag(TAG, "onStop: $this")
    }

    override fun start(targetId: Int) {
        // Forwards only while the fragment is attached; otherwise the call does nothing.
        if (activity != null && isAdded) {
            (activity as BaseActivity?)?.start(targetId)
        }
    }

    /**
     * Unlike start, end and error, this does not check whether the fragment is attached before
     * casting the host.
     */
    override fun isLoadingEnable(targetId: Int): Boolean {
        return (activity as BaseActivity).isLoadingEnable(targetId)
    }

    override fun end(targetId: Int) {
        if (activity != null && isAdded) {
            (activity as BaseActivity?)?.end(targetId)
        }
    }

    override fun error(throwable: Throwable?, responseCode: Int, targetId: Int) {
        if (activity != null && isAdded) {
            (activity as BaseActivity?)?.error(throwable, responseCode, targetId)
        }
    }

    /**
     * Both registration and unregistration check this, so an override must give the same answer
     * each time it is called.
     */
    open fun useEventBus(): Boolean {
        return true
    }

    open fun applyEvent() {

    }

    /**
     * Gives every registered fragment a subscriber method, which EventBus requires when a class
     * registers; subclasses override it to handle MessageEvent on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(messageEvent: MessageEvent) {

    }

    companion object {
        const val TAG = "BaseFragment"
    }
}
