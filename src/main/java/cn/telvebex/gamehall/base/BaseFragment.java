/*
 * Base for the app's fragments that splits setup between lifecycle callbacks: initData and bus
 * registration happen once per instance in onCreate, while inflating the layout, initView and
 * getData repeat each time the view is rebuilt. Each lifecycle step is logged under
 * getFragmentName(), and one Serializable can be passed through the arguments bundle.
 */
package cn.telvebex.gamehall.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.telvebex.gamehall.event.EmptyEvent;
import cn.telvebex.gamehall.util.L;
import cn.telvebex.gamehall.util.ToastUtils;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment{
    private final String TAG = "BaseFragment";
    public boolean isActivityDestroyed = false;
    public View parentView;

    /** 初始化数据*/
    public abstract void initData();
    /** 初始化视图*/
    public abstract void initView();
    /** 获取数据*/
    public abstract void getData();
    /** 传入依布局的id*/
    public abstract int getContentView();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        L.e(getFragmentName(),"onAttach");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default EventBus throws when registering an object whose class has no @Subscribe
        // method; the empty EmptyEvent handler below lets subclasses that declare none still
        // register.
        EventBus.getDefault().register(this);
        initData();
        L.e(getFragmentName(),"onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.e(getFragmentName(),"onCreateView");
        // Inflated with a null parent, so layout_ attributes on the layout's root are not applied;
        // the view is kept in parentView for subclasses.
        parentView = inflater.inflate(getContentView(), null);
        return parentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView and getData run on every onViewCreated, so a view rebuilt from the back stack
        // loads its data again.
        initView();
        getData();
        L.e(getFragmentName(),"onViewCreated");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        L.e(getFragmentName(),"onActivityCreated");
    }

    @Override
    public void onStart() {
        super.onStart();
        L.e(getFragmentName(),"onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        L.e(getFragmentName(),"onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        L.e(getFragmentName(),"onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        L.e(getFragmentName(),"onDetach");
    }

    /** 跳转 Intent*/
    public void jumpActivity(Class clazz) {
        // Does nothing when the fragment is not attached or the class is null.
        if(getActivity() != null){
            if(clazz != null){
                Intent intent = new Intent(getActivity(), clazz);
                startActivity(intent);
            }
        }
    }
    public void finishActivity() {
        if(getActivity() != null){
            getActivity().finish();
        }
    }
    public void showToast(String content) {
        if(getActivity() != null){
            ToastUtils.showShort(content);
        }
    }
    public void showToast(int strId,boolean shouldShow){
        if(getActivity() != null && shouldShow){
            ToastUtils.showShort(strId);
        }
    }
    @Override
    public void onDestroy() {
        isActivityDestroyed = true;
        // Balances the register in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(EmptyEvent event) {}

    /**
     * 替代setArguments
     */
    public void setSerializable(Serializable serializable){
        // Other arguments are kept and only the "SERIALIZABLE" entry is replaced, so a second call
        // overwrites the first object.
        Bundle args = getArguments();
        if(args == null){
            args = new Bundle();
        }
        args.putSerializable("SERIALIZABLE", serializable);
        super.setArguments(args);
    }

    /**
     * 替代getArguments
     */
    public Serializable getSerializable(){
        // Returns null when no arguments were set or no "SERIALIZABLE" entry exists.
        Bundle args = getArguments();
        if(args != null){
            return args.getSerializable("SERIALIZABLE");
        }
        return null;
    }

    /**
     * Tag for every lifecycle log line; subclasses override it to tell their logs apart.
     */
    public String getFragmentName(){
        return "BaseFragment";
    }
    public BaseActivity getBaseActivity(){
        // Null when detached, and a ClassCastException if the host activity is not a BaseActivity.
        return (BaseActivity) getActivity();
    }
}
