/*
 * Resolves route paths to Activities, Fragments or reflectively invoked methods and launches them,
 * reporting progress through an optional NavigationCallback. init stores a Context and a config
 * that supplies RouteMeta for each path, and it must run before getIntance, which otherwise
 * throws. A caller builds a Postcard, and navigation then completes it with route metadata and
 * branches on its route type; for Activity routes it posts the actual start to the main thread.
 * Two interceptors on the singleton can take over Fragment creation and Activity starts for
 * Flutter or plugin postcards, with the Flutter one checked first.
 */
package com.sybelio.library.router;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sybelio.library.router.exception.InitException;
import com.sybelio.library.router.exception.NoRouteFoundException;

public class YQRouter {

    /**
     * Set by init and never cleared; once true, later init calls leave the stored context, config
     * and instance untouched.
     */
    private static boolean sInit = false;

    private volatile static YQRouter instance;

    /**
     * Supplies the RouteMeta that complete attaches to each postcard by its path.
     */
    private static YQRouterConfigInterface sConfig;

    /**
     * Fallback Context used when navigation is given a null context.
     */
    private static Context sContext;

    /**
     * When set, these replace the router's own handling for Flutter and plugin postcards
     * respectively, receiving the navigation context, the built Intent (null for Fragment routes)
     * and the postcard.
     */
    private IRouterInterceptInterface flutterIntercept;
    private IRouterInterceptInterface intercept;

    /**
     * Throws InitException until init has run, then returns the single instance created by the
     * first init.
     */
    public static YQRouter getIntance() {

        if (!sInit) {
            throw new InitException("YQRouter 没有初始化 init方法");
        }

        return instance;
    }

    private RouteMeta getMeta(String path) {
        return sConfig.getRouteMeta(path);
    }

    /**
     * Must run before anything reads the route type, since the RouteMeta it attaches is set here.
     * A null postcard raises NoRouteFoundException, which navigation catches and reports through
     * onLost.
     */
    private void complete(final Postcard postcard) throws NoRouteFoundException {
        if (null == postcard) {
            throw new NoRouteFoundException("No postcard!");
        } else {
            postcard.setRouteMeta(getMeta(postcard.getPath()));
        }
    }

    /**
     * Each overload returns a fresh Postcard; nothing is resolved until navigation calls complete
     * on it.
     */
    public Postcard build(String path) {

        return new Postcard().withPath(path);
    }

    public Postcard build(Class<?> clazz) {
        return new Postcard().withClazz(clazz);
    }

    public Postcard build(Uri uri) {
        return new Postcard().withUri(uri);
    }


    public Object navigation(final Context context, final Postcard postcard, final NavigationCallback callback) {
        // A requestCode of -1 never starts for result, because the launch branch requires a value
        // above zero.
        return navigation(context, postcard, -1, callback);
    }

    public void setFlutterIntercept(IRouterInterceptInterface intercept) {
        this.flutterIntercept = intercept;
    }

    public void setIRouterInterceptInterface(IRouterInterceptInterface intercept) {
        this.intercept = intercept;
    }

    /**
     * 进行页面跳转
     */
    public Object navigation(final Context context, final Postcard postcard, final int requestCode, final NavigationCallback callback) {
        try {
            final Context navContext;
            // A null context falls back to the Context stored by init.
            navContext = null == context ? sContext : context;
            complete(postcard);

            if (postcard.getRouteType() == RouteType.METHOD) {
                // 如果目标是方法
                Class target = postcard.getTargetClazz();
                // Loads the class by name only when the postcard holds no Class object; with
                // neither, the route is reported through onLost.
                if (target == null && !TextUtils.isEmpty(postcard.getTargetName())) {
                    target = Class.forName(postcard.getTargetName());
                }

                if (target != null) {
                    // The target needs an accessible no-argument constructor, and a fresh instance
                    // is created on every navigation.
                    Object targetObj = target.newInstance();
                    ParamsItem[] params = postcard.getParams();
                    if (params != null && params.length > 0) {
                        Class[] paramsType = new Class[params.length];
                        Object[] paramsValue = new Object[params.length];
                        for (int i = 0; i < params.length; i++) {
                            paramsType[i] = params[i].getTypeClazz();
                            // Each value is read from the postcard bundle under its key with the
                            // getter for its declared type, so absent keys give 0, false or an
                            // empty string rather than failing.
                            paramsValue[i] = getParamsFromBundle(postcard, params[i].key, params[i].type);
                        }
                        // 按路由 path 名调用 path 所对应的 Java 方法
                        target.getDeclaredMethod(postcard.getPath(), paramsType).invoke(targetObj, paramsValue);
                    } else {
                        // With no parameters the lookup uses no argument types; getDeclaredMethod
                        // ignores inherited methods, and any lookup or invoke failure reaches the
                        // outer catch, which reports onLost.
                        target.getDeclaredMethod(postcard.getPath()).invoke(targetObj);
                    }
                } else {
                    if (callback != null) {
                        callback.onLost(postcard);
                    }
                }
                // Method routes always return null; the invoked method's return value is
                // discarded.
                return null;
            } else if (postcard.getRouteType() == RouteType.FRAGMENT) {
                //如果是Flutter的话,需要处理生命周期
                if (flutterIntercept != null && postcard.isFlutter()) {
                    // The interceptor's return value becomes the navigation result, and the Intent
                    // is null because no Activity is started.
                    return flutterIntercept.onPluginIntercept(navContext, null, postcard);
                } else if (intercept != null && postcard.isPlugin()) {
                    //如果是插件,主工程要处理生命周期
                    return intercept.onPluginIntercept(navContext, null, postcard);
                } else {
                    // The class is loaded by name only here, so targetName must be set, and it
                    // needs a public no-argument constructor.
                    Class<?> target = Class.forName(postcard.getTargetName());
                    Object currentFragment = target.getConstructor().newInstance();
                    // The bundle becomes the arguments of a framework or androidx Fragment; an
                    // instance of any other type is returned without arguments.
                    if (currentFragment instanceof Fragment) {
                        ((Fragment) currentFragment).setArguments(postcard.getBundle());
                    } else if (currentFragment instanceof androidx.fragment.app.Fragment) {
                        ((androidx.fragment.app.Fragment) currentFragment).setArguments(postcard.getBundle());
                    }
                    return currentFragment;
                }
            } else {
                // A flag of -1 means no explicit flags.
                final int flag = postcard.getFlag();
                // 构建 Intent 并添加相关参数
                final Intent intent = new Intent();
                // Flutter and plugin targets are addressed by this app's package name plus the
                // target class name, without loading the class here; an empty target name leaves
                // the Intent without a component.
                if (postcard.isPlugin() || postcard.isFlutter()) {
                    //如果是插件,采取通用路由
                    if (postcard.getTargetName() != null && !postcard.getTargetName().isEmpty()) {
                        intent.setComponent(new ComponentName(navContext.getApplicationInfo().packageName, postcard.getTargetName()));
                    }
                } else {
                    if (postcard.getTargetClazz() == null) {
                        // Stores the loaded class on the postcard, so a later navigation with the
                        // same postcard skips Class.forName.
                        postcard.setTargetClazz(Class.forName(postcard.getTargetName()));
                    }
                    intent.setClass(navContext, postcard.getTargetClazz());
                }

                // onFound fires before the start is even posted, so it does not mean the Activity
                // has opened.
                if (null != callback) {
                    // 页面找到
                    callback.onFound(postcard);
                }
                final Bundle bundle = postcard.getBundle();
                intent.putExtras(bundle);
                // An explicit flag replaces the default entirely, so a non-Activity context with a
                // flag set does not get FLAG_ACTIVITY_NEW_TASK added.
                if (-1 != flag) {
                    intent.setFlags(flag);
                } else if (!(navContext instanceof Activity)) {
                    // 非 Activity 环境
                    // 添加该标志位以后，使用非Activity的context来启动activity，就不会因为stack中不存在该activity而抛出异常了。也就是说，原来的方法会抛异常，现在的添加该flag的方法就不会抛异常。
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // The start is posted to the main looper, so navigation returns null at once and
                // onArrival or onLost arrive later on the main thread; exceptions inside run are
                // handled there, not by the outer catch.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (flutterIntercept != null && postcard.isFlutter()) {
                                //如果是Flutter的话,需要处理生命周期
                                flutterIntercept.onPluginIntercept(navContext, intent, postcard);
                            } else if (intercept != null && postcard.isPlugin()) {
                                //如果是插件,主工程要处理生命周期
                                intercept.onPluginIntercept(navContext, intent, postcard);
                            } else {
                                // Only a positive requestCode starts for result; a Fragment source
                                // receives the result, and otherwise the context is cast to
                                // Activity.
                                if (requestCode > 0) {  // Need start for result
                                    if (postcard.getSource() != null && postcard.getSource() instanceof Fragment) {
                                        ((Fragment) postcard.getSource()).startActivityForResult(intent, requestCode);
                                    } else if (postcard.getSource() != null && postcard.getSource() instanceof androidx.fragment.app.Fragment) {
                                        ((androidx.fragment.app.Fragment) postcard.getSource()).startActivityForResult(intent, requestCode);
                                    } else {
                                        ((Activity) navContext).startActivityForResult(intent, requestCode);
                                    }

                                } else {
                                    navContext.startActivity(intent);
                                }
                            }
                            // A page_close value of 1 finishes the calling Activity after the new
                            // one is started; a missing key reads as 0.
                            if (bundle.getInt("page_close") == 1) {
                                if (navContext instanceof Activity) {
                                    ((Activity) navContext).finish();
                                }
                            }

                            // animate defaults to true, and false suppresses the transition on the
                            // context cast to Activity.
                            if (!bundle.getBoolean("animate", true)) {
                                ((Activity) navContext).overridePendingTransition(0, 0);
                            }

                            if (null != callback) {
                                // 跳转完成
                                callback.onArrival(postcard);
                            }
                        } catch (Exception ex) {
                            if (null != callback) {
                                callback.onLost(postcard);
                            }
                        }
                    }
                });
            }
        } catch (NoRouteFoundException e) {
            e.printStackTrace();
            if (null != callback) {
                callback.onLost(postcard);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != callback) {
                callback.onLost(postcard);
            }
        }

        return null;
    }

    /**
     * Missing keys give 0 for numeric types, false for BOOLEAN and an empty string for STRING;
     * CHAR is read as a CharSequence, and any type not listed gives null.
     */
    private Object getParamsFromBundle(Postcard postcard, String key, Type type) {
        switch (type) {
            case INT:
                return postcard.getBundle().getInt(key);
            case LONG:
                return postcard.getBundle().getLong(key);
            case CHAR:
                return postcard.getBundle().getCharSequence(key);
            case SHORT:
                return postcard.getBundle().getShort(key);
            case FLOAT:
                return postcard.getBundle().getFloat(key);
            case DOUBLE:
                return postcard.getBundle().getDouble(key);
            case BOOLEAN:
                return postcard.getBundle().getBoolean(key, false);
            case STRING:
                return postcard.getBundle().getString(key, "");
            default:
                return null;
        }
    }

    /**
     * Private, so the only instance is the one created by init.
     */
    private YQRouter() {

    }

    /**
     * Only the first call stores the context and config and creates the instance; repeated calls
     * change nothing but set the flag again.
     */
    public static void init(Context context, YQRouterConfigInterface config) {
        if (!sInit) {
            sContext = context;
            sConfig = config;
            instance = new YQRouter();
        }

        sInit = true;
    }
}
