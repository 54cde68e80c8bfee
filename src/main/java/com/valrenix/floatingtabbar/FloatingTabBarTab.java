/*
 * Immutable description of one tab bar entry: a Tab key, composable title and icon content, a
 * click callback and an Indication. equals, hashCode and toString all cover all five fields.
 */
package com.valrenix.floatingtabbar;

import androidx.compose.foundation.Indication;
import androidx.compose.runtime.Composer;

import com.valrenix.Tab;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FloatingTabBarTab {
    /** A {@code @Composable () -> Unit}, as title. */
    public final Function2<Composer, Integer, Unit> icon;

    public final Function0<Unit> onClick;

    public final Tab key;

    public final Function2<Composer, Integer, Unit> title;

    public final Indication indication;

    /**
     * Every field of this instance must be non-null, because equals and hashCode call methods on
     * each field directly and would throw NullPointerException.
     */
    public FloatingTabBarTab(Tab key,
                             Function2<Composer, Integer, Unit> title,
                             Function2<Composer, Integer, Unit> icon,
                             Function0<Unit> onClick,
                             Indication indication) {
        this.key = key;
        this.title = title;
        this.icon = icon;
        this.onClick = onClick;
        this.indication = indication;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof FloatingTabBarTab) {
                // Lambdas compare by their own equals, so two tabs with the same key but
                // separately created lambda objects may be unequal.
                if (this.key.equals(((FloatingTabBarTab) obj).key) && this.title.equals(((FloatingTabBarTab) obj).title) && this.icon.equals(((FloatingTabBarTab) obj).icon) && this.onClick.equals(((FloatingTabBarTab) obj).onClick) && this.indication.equals(((FloatingTabBarTab) obj).indication)) {
                    return true;
                }
            }

            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Uses a 31-multiplier chain in the order key, title, icon, onClick, indication:
        // ((((key*31+title)*31+icon)*31+onClick)*31+indication).
        return this.indication.hashCode() +
                ((this.onClick.hashCode() +
                        ((this.icon.hashCode() +
                                ((this.title.hashCode() + (this.key.hashCode() * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        // Fields are appended in constructor order, and each lambda prints through its own
        // toString.
        Tab key = this.key;
        Function2<Composer, Integer, Unit> title = this.title;
        Function2<Composer, Integer, Unit> icon = this.icon;
        Function0<Unit> onClick = this.onClick;
        Indication indication = this.indication;
        StringBuilder sb = new StringBuilder();
        sb.append("FloatingTabBarTab(key=");
        sb.append(key);
        sb.append(", title=");
        sb.append(title);
        sb.append(", icon=");
        sb.append(icon);
        sb.append(", onClick=");
        sb.append(onClick);
        sb.append(", indication=");
        sb.append(indication);
        sb.append(")");
        return sb.toString();
    }
}
