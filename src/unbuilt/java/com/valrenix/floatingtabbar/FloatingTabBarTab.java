package com.valrenix.floatingtabbar;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.valrenix.NavBarKt$$ExternalSyntheticLambda7;
import com.valrenix.Tab;
import com.valrenix.ThemeKt$$ExternalSyntheticLambda1;

/**
 * Equality and hashing cover all five fields, including the lambdas. Two tabs with the same key
 * are equal only if their lambda objects also compare equal.
 */
public final class FloatingTabBarTab {
    public final ComposableLambdaImpl icon;

    public final NavBarKt$$ExternalSyntheticLambda7 onClick;

    public final Tab key;

    public final ComposableLambdaImpl title;

    public final ThemeKt$$ExternalSyntheticLambda1 indication;

    public FloatingTabBarTab(Tab key,
                             ComposableLambdaImpl title,
                             ComposableLambdaImpl icon,
                             NavBarKt$$ExternalSyntheticLambda7 onClick,
                             ThemeKt$$ExternalSyntheticLambda1 indication) {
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
                // Every field is dereferenced here and in hashCode, so a null field throws
                // NullPointerException.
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
        // Result is (((key * 31 + title) * 31 + icon) * 31 + onClick) * 31 + indication.
        return this.indication.hashCode() +
                ((this.onClick.hashCode() +
                        ((this.icon.hashCode() +
                                ((this.title.hashCode() + (this.key.hashCode() * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        // StringBuilder.append prints "null" for a null field, so this method does not throw on
        // nulls.
        Tab key = this.key;
        ComposableLambdaImpl title = this.title;
        ComposableLambdaImpl icon = this.icon;
        NavBarKt$$ExternalSyntheticLambda7 onClick = this.onClick;
        ThemeKt$$ExternalSyntheticLambda1 indication = this.indication;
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
