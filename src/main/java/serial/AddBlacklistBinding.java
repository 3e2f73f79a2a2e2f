/*
 * Gathers unrelated roles behind one delegate field that each method casts to its own type. The
 * roles are a list-screen binding, JSON output over WriterOptions, a multimap lookup, a view-model
 * factory, a regex cache with phone-pattern matching, generic type resolution, a reflective field
 * setter and a menu hover listener. What the constructor stored in delegate decides which methods
 * work; the others fail with ClassCastException. Some roles chain instances: matchesDescription
 * calls getPattern on its delegate, and resolveType calls resolveTypeVariable on its delegate.
 */
package serial;

import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MenuItem;

import androidx.appcompat.widget.MenuItemHoverListener;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.LinkedListMultimap;
import com.google.i18n.phonenumbers.Phonemetadata.PhoneNumberDesc;

import callfilter.app.R;

import forms.AddBwBinding;

import base.ClassRegistry;
import base.JsonSerializer;

import collection.ContainerHolder;
import collection.MultimapHolder;

import reflection.ParameterizedTypeImpl;
import reflection.RawTypeResolver;
import reflection.ReflectionSettings;
import reflection.TypeUtils;
import reflection.TypeVariableKey;
import reflection.TypeVariableScope;
import reflection.WildcardTypeImpl;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import json.JsonWriter;
import json.WriterOptions;

import menu.MenuEntry;
import menu.MenuHost;
import menu.MenuRunnable;
import androidx.appcompat.view.menu.MenuBuilder;

import kotlin.reflect.KClass;

import androidx.lifecycle.viewmodel.CreationExtras;
import creation.Initializer;

import app.worker.ErrorFormatter;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.internal.Intrinsics;

public class AddBlacklistBinding implements JsonSerializer, ViewModelProvider.Factory, MenuItemHoverListener, Function {

    public Object delegate;

    public CoordinatorLayout root;

    public AddBlacklistBinding(CoordinatorLayout layout, Object content) {
        root = layout;
        delegate = content;
    }

    /** Inflates the black and white list screen, with its list, refresh layout and empty text. */
    public static AddBlacklistBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller must add root to a hierarchy.
        CoordinatorLayout layout = (CoordinatorLayout) inflater.inflate(R.layout.activity_black_list, null, false);
        return new AddBlacklistBinding(layout, new AddBwBinding(layout.findViewById(R.id.viewBW), layout.findViewById(R.id.contentList), layout.findViewById(R.id.textEmptyBList), 0));
    }

    public AddBlacklistBinding(Object content) {
        delegate = content;
    }

    /**
     * Serializes target value to a JSON string
     * using the writer options held by this instance.
     *
     * @param value an object used to produce JSON representation.
     * @return a JSON string
     */
    public String serialize(final Object value) {
        final StringWriter writer = new StringWriter();
        try {
            // The delegate must be a WriterOptions; its object handlers, value handlers, default
            // handler and null mode configure a fresh JsonWriter on each call.
            final JsonWriter jsonWriter = new JsonWriter(writer, ((WriterOptions) delegate).objectHandlers, ((WriterOptions) delegate).valueHandlers, ((WriterOptions) delegate).defaultHandler, ((WriterOptions) delegate).nullMode);
            jsonWriter.write(value);
            jsonWriter.finish();
            jsonWriter.writer.flush();
        }
        catch (final IOException ex) {
            // ignored, the text written so far is returned
        }
        return writer.toString();
    }

    @Override
    public Object apply(Object key) {
        // Needs delegate to be a ContainerHolder whose contents is a MultimapHolder holding a
        // LinkedListMultimap; a null multimap throws NullPointerException here rather than inside
        // get.
        final LinkedListMultimap map = (LinkedListMultimap) ((MultimapHolder) ((ContainerHolder) delegate).contents).multimap;
        Objects.requireNonNull(map);

        // Returns the key's values in insertion order; for an absent key Guava's
        // LinkedListMultimap gives an empty list, not null.
        return map.get(key);
    }

    @Override
    public ViewModel create(Class modelClass, CreationExtras extras) {
        KClass className = JvmClassMappingKt.getKotlinClass(modelClass);
        Object value = this.delegate;
        Initializer[] initializers = (Initializer[]) value;

        Initializer[] copy = Arrays.copyOf(initializers, initializers.length);
        Intrinsics.checkNotNull(copy, "initializers");
        Initializer match = null;
        int length = copy.length;

        int index = 0;
        // Linear scan in which the first initializer whose modelClass equals the requested Kotlin
        // class wins, so later duplicates are never used; e.g. with entries for A, B, B, asking
        // for B stops at index 1.
        while (index < length) {
            Initializer initializer = copy[index];

            if (initializer.modelClass.equals(className)) {
                match = initializer;
                break;
            }

            index++;
        }

        // A missing entry and an initializer that returns null both end in the
        // IllegalArgumentException below.
        final ViewModel model = match != null ? (ViewModel) match.initializer.invoke(extras) : null;
        if (model == null) {
            throw new IllegalArgumentException(("No initializer set for given class " + ErrorFormatter.format(className)).toString());
        }

        return model;
    }

    public Pattern getPattern(String regex) {
        // the delegate holds the compiled pattern cache and is also its lock
        final AddBlacklistBinding cacheHolder = (AddBlacklistBinding) this.delegate;

        // The lookup needs the lock because the cache is access-ordered, so even get reorders the
        // map.
        synchronized (cacheHolder) {
            final Pattern pattern = (Pattern) ((LruCache) cacheHolder.delegate).get(regex);
            if (pattern != null) {
                return pattern;
            }
        }
        // Compiling outside the lock keeps other lookups from waiting. Two threads missing on the
        // same regex may both compile it, and the later put replaces the earlier, equal pattern.
        // An invalid regex throws PatternSyntaxException here and nothing is cached.
        final Pattern compiled = Pattern.compile(regex);
        final AddBlacklistBinding cacheHolderForPut = (AddBlacklistBinding) this.delegate;

        synchronized (cacheHolderForPut) {
            ((LruCache) cacheHolderForPut.delegate).put(regex, compiled);
        }

        return compiled;
    }

    public boolean matchesDescription(CharSequence sequence, PhoneNumberDesc desc) {
        final String pattern = desc.getNationalNumberPattern();
        final int length = pattern.length();

        // An empty national-number pattern yields false without touching the cache.
        if (length == 0) {
            return false;
        }

        // The delegate must hold the chain that getPattern casts through, as an instance built by
        // the int constructor's default branch does.
        final Matcher matcher = ((AddBlacklistBinding) this.delegate).getPattern(pattern).matcher(sequence);

        if (!matcher.lookingAt())
            return false;

        // The whole sequence must match: with pattern \d{3}, "1234" passes lookingAt on its first
        // three digits but fails matches, giving false.
        return matcher.matches();
    }

    public Type resolveTypeVariable(TypeVariable variable, TypeVariableScope scope) {
        // The delegate must be an ImmutableMap from TypeVariableKey to Type; a hit is resolved
        // again through scope, so a binding that points at another variable is followed.
        Type resolved = (Type) ((ImmutableMap) delegate).get(new TypeVariableKey(variable));

        if (resolved == null) {
            Type[] bounds = variable.getBounds();

            if (bounds.length == 0) {
                return variable;
            }
            Type[] resolvedBounds = new AddBlacklistBinding(scope).resolveTypes(bounds);

            // With REUSE_UNCHANGED_BOUNDS set and every resolved bound equal to its original, the
            // original variable is returned; otherwise a new variable is built with the resolved
            // bounds.
            return !ReflectionSettings.REUSE_UNCHANGED_BOUNDS || !Arrays.equals(bounds, resolvedBounds) ?
                TypeUtils.newTypeVariable(variable.getGenericDeclaration(), variable.getName(), resolvedBounds) : variable;
        } else {
            return new AddBlacklistBinding(scope).resolveType(resolved);
        }

    }

    public Type resolveType(Type type) {
        if (null == type) {
            throw new NullPointerException();
        } else {

            if (type instanceof TypeVariable) {
                TypeVariable variable = (TypeVariable) type;

                // The delegate must be an instance whose own delegate is the binding map, as a
                // mode-24 instance has; the variable and that instance form the scope for
                // resolving its binding or bounds.
                return ((AddBlacklistBinding)this.delegate).resolveTypeVariable(variable, new TypeVariableScope(variable, (AddBlacklistBinding) delegate));
            }

            // E.g. List<T> with T bound to String becomes a ParameterizedTypeImpl of List with the
            // argument String.
            if (type instanceof ParameterizedType) {
                ParameterizedType parameterized = (ParameterizedType) type;

                Type ownerType = parameterized.getOwnerType();

                // Owner, raw type and each argument are resolved separately; a Class raw type
                // falls through the checks below unchanged.
                Type resolvedOwner = null == ownerType ? null : resolveType(ownerType);

                Type rawType = resolveType(parameterized.getRawType());

                Type[] arguments = resolveTypes(parameterized.getActualTypeArguments());

                Class rawClass = (Class) rawType;

                // read for its class initialization only
                ClassRegistry registry = TypeUtils.DEFAULT_REGISTRY;

                // Without an owner, one is derived from the raw class by RawTypeResolver.DEFAULT;
                // with an owner, the raw class must be nested, or checkArgument throws
                // IllegalArgumentException.
                if (null == resolvedOwner) {
                    return new ParameterizedTypeImpl(RawTypeResolver.DEFAULT.getOwnerType(rawClass), rawClass, arguments);
                }

                boolean enclosed;

                enclosed = null != rawClass.getEnclosingClass();

                Preconditions.checkArgument(enclosed, "Owner type for unenclosed %s", rawClass);

                return new ParameterizedTypeImpl(resolvedOwner, rawClass, arguments);
            }

            if (type instanceof GenericArrayType) {
                // resolve the component type, then rebuild the array type
                return TypeUtils.newArrayType(resolveType(((GenericArrayType) type).getGenericComponentType()));
            }

            if (type instanceof WildcardType) {
                WildcardType wildcard = (WildcardType) type;
                Type[] lowerBounds = wildcard.getLowerBounds();
                Type[] upperBounds = wildcard.getUpperBounds();
                return new WildcardTypeImpl(resolveTypes(lowerBounds), resolveTypes(upperBounds));
            }

            return type;
        }
    }

    public Type[] resolveTypes(Type[] types) {
        // The output keeps the input's length and order; an empty array gives an empty array, and
        // a null element throws NullPointerException from resolveType.
        Type[] resolved = new Type[types.length];

        for (int index = 0; index < types.length; index++) {
            resolved[index] = resolveType(types[index]);
        }

        return resolved;
    }

    public void setFieldValue(Serializable target, Object value) {
        try {
            ((Field) delegate).set(target, value);
        } catch (IllegalAccessException e) {
            // An access failure surfaces as AssertionError, which is an Error, so handlers that
            // catch Exception do not see it.
            throw new AssertionError(e);
        }
    }

    @Override
    public void onItemHoverEnter(MenuBuilder menuToken, MenuItem item) {
        final MenuHost menuHost = (MenuHost) this.delegate;
        // A null token removes every pending callback and message on the handler, cancelling
        // whatever an earlier hover posted for any menu.
        menuHost.handler.removeCallbacksAndMessages((Object)null);


        final ArrayList entries = menuHost.entries;
        int index = 0;
        final int size = entries.size();
        int position;
        while (true) {
            if (index >= size) {
                position = -1;
                break;
            }
            if (menuToken == ((MenuEntry) entries.get(index)).menu) {
                position = index;
                break;
            }
            ++index;
        }
        if (position == -1) {
            // Hovering a menu that is not in entries posts nothing, but the cancellation above has
            // already happened.
            return;
        }
        MenuEntry menuEntry = null;
        // position now indexes the following entry; for the last menu it equals size and menuEntry
        // stays null. E.g. with 3 entries and a match at 2, position becomes 3.
        if (++position < entries.size()) {
            menuEntry = (MenuEntry) entries.get(position);
        }
        final Handler handler = menuHost.handler;
        final MenuRunnable menuRunnable = new MenuRunnable(this, menuEntry, item, menuToken, 0);
        long uptime = SystemClock.uptimeMillis();
        uptime += 200L;
        Object token = menuToken;
        // Using menuToken as the token lets onItemHoverExit cancel this post. It runs 200 ms from now on the
        // uptime clock.
        handler.postAtTime((Runnable) menuRunnable, token, uptime);

    }

    @Override
    public void onItemHoverExit(MenuBuilder menuToken, MenuItem menuItem) {
        ((MenuHost)this.delegate).handler.removeCallbacksAndMessages((Object)menuToken);
    }

    public AddBlacklistBinding() {
        super();
    }

    /**
     * Mode 2 holds an LruCache built with capacity 134. LinkedHashMap rounds that to 256 buckets,
     * a resize threshold of 192 at 0.75, which is above the 100-entry cap. Unlisted modes wrap a
     * mode-2 instance. Mode 24 wraps a 23, which holds an empty ImmutableMap.
     */
    public AddBlacklistBinding(int mode) {
        Object value;
        switch (mode) {
            default:
                // Any other mode nests one level above mode 2, the shape that matchesDescription
                // expects.
                value = new AddBlacklistBinding(2);
                break;
            case 23:
                value = ImmutableMap.of();
                break;
            case 24:
                value = new AddBlacklistBinding(23);
                break;
            case 2:
                // The cache ends up two levels below the mode-2 instance: this.delegate is the
                // fresh holder, and the holder's delegate is the cache, which is the chain
                // getPattern casts through.
                value = new AddBlacklistBinding();
                ((AddBlacklistBinding) value).delegate = new LruCache(134, 0.75F, true);
        }

        this.delegate = value;
    }
}
