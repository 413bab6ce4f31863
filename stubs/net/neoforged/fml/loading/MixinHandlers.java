// Part of the host (ModLauncher, the stand-in for the game's launcher and NeoForge's loader): mixins are not woven
// here, so a stand-in's method that the mod's mixins inject into or wrap a call in runs their handlers itself, where
// the woven code would. Only what workling's stand-ins run.
package net.neoforged.fml.loading;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.llamalad7.mixinextras.injector.v2.WrapWithCondition;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public final class MixinHandlers {
    /** The mixin classes the loaded configs list. */
    private static final List<Class<?>> MIXINS = new ArrayList<>();

    private MixinHandlers() {}

    static void add(Class<?> mixin) {
        MIXINS.add(mixin);
    }

    /**
     * Runs the handlers injected into the target's method at the point ({@code HEAD} or {@code RETURN}), each with
     * the method's arguments and the callback, which holds what the method returns so far and whether a handler
     * cancelled it. A handler is found by the method its {@code @Inject} names, the point and the method's parameters
     * (the class a {@code @Mixin} targets is not kept at run time).
     */
    public static <R> CallbackInfoReturnable<R> inject(Class<?> target, String method, String at, R returned, Object... args) {
        return run(target, null, method, at, returned, args);
    }

    /**
     * As {@link #inject}, into the method of an object whose stand-in class extends a mixin, standing for the woven
     * class: that mixin's handlers run on the object itself.
     */
    public static <R> CallbackInfoReturnable<R> injectInto(Object self, String method, String at, R returned, Object... args) {
        return run(self.getClass(), self, method, at, returned, args);
    }

    private static <R> CallbackInfoReturnable<R> run(Class<?> target, Object self, String method, String at, R returned, Object... args) {
        CallbackInfoReturnable<R> callback = new CallbackInfoReturnable<>(method, true, returned);
        for (Class<?> mixin : MIXINS)
            for (Method handler : mixin.getDeclaredMethods()) {
                Inject inject = handler.getAnnotation(Inject.class);
                if (inject == null || !Arrays.asList(inject.method()).contains(method) || !inject.at()[0].value().equals(at)
                        || !declares(target, method, handler.getParameterTypes()))
                    continue;
                Object[] all = Arrays.copyOf(args, args.length + 1);
                all[args.length] = callback;
                try {
                    handler.setAccessible(true);
                    handler.invoke(Modifier.isStatic(handler.getModifiers()) ? null : mixin.isInstance(self) ? self
                            : mixin.getDeclaredConstructor().newInstance(), all);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        return callback;
    }

    /**
     * Runs the handlers that wrap a call in the target's method with a condition, each on a mixin whose shadowed fields
     * are the target's, with the target and the method's arguments; the call goes ahead only where every one allows it.
     */
    public static boolean wrapWithCondition(Object target, String method, Object... args) {
        boolean go = true;
        for (Class<?> mixin : MIXINS)
            for (Method handler : mixin.getDeclaredMethods()) {
                WrapWithCondition wrap = handler.getAnnotation(WrapWithCondition.class);
                if (wrap == null || !Arrays.asList(wrap.method()).contains(method)
                        || handler.getParameterCount() != args.length + 1 || !handler.getParameterTypes()[0].isInstance(target))
                    continue;
                Object[] all = new Object[args.length + 1];
                all[0] = target;
                System.arraycopy(args, 0, all, 1, args.length);
                try {
                    Object instance = mixin.getDeclaredConstructor().newInstance();
                    for (Field field : mixin.getDeclaredFields())
                        if (field.isAnnotationPresent(Shadow.class)) {
                            Field own = target.getClass().getField(field.getName());
                            field.setAccessible(true);
                            field.set(instance, own.get(target));
                        }
                    handler.setAccessible(true);
                    go &= (Boolean) handler.invoke(instance, all);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        return go;
    }

    /** Whether the target declares the method with the handler's parameters less its callback. */
    private static boolean declares(Class<?> target, String method, Class<?>[] parameters) {
        try {
            target.getDeclaredMethod(method, Arrays.copyOf(parameters, parameters.length - 1));
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }
}
