/*
 * Runs one Compose call chosen by classId, using the three captured objects, and is invoked by the
 * composer with a ComposerImpl and a changed mask. Cases 0, 1, 3 and 4 call a composable at once
 * with fixed flags and never read changedArg. Case 2 and the default read the mask and may skip
 * their body. Case 2 shows the search filter bar with remembered callbacks, and the default builds
 * a layout node that wraps a tab icon as a shared element. The constructors only fill fields, so
 * the classId and capture order fixed at construction decide which case runs and what each cast
 * expects.
 */
package com.valrenix;

import androidx.compose.animation.AnimatedContentScopeImpl;
import androidx.compose.animation.Scale$$ExternalSyntheticOutline0;
import androidx.compose.animation.SharedTransitionScope;
import androidx.compose.animation.SharedTransitionScopeImpl;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.runtime.AnchoredGroupPath;
import androidx.compose.runtime.Composer$Companion;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.NeverEqualPolicy;
import androidx.compose.runtime.PersistentCompositionLocalMap;
import androidx.compose.ui.Alignment$Companion;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.Modifier$Companion;
import androidx.compose.ui.Modifier_jvmKt;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.node.ComposeUiNode$Companion;
import androidx.compose.ui.node.ComposeUiNode$Companion$SetModifier$1;
import androidx.compose.ui.node.LayoutNode$Companion$Constructor$1;

import com.valrenix.floatingtabbar.FloatingTabBarScrollConnection;
import com.valrenix.floatingtabbar.FloatingTabBarTab;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

// Several Compose lambdas merged into one class; classId picks the body that runs.
public final class ScreensKt$$ExternalSyntheticLambda7 implements Function2 {
    /**
     * Selects the case in invoke and never changes after construction, because the field is final.
     */
    public final int classId;
    /**
     * The captures are stored untyped and each case casts them to the types its call needs, so a
     * classId paired with the wrong captures fails with ClassCastException when invoke runs, not
     * when the object is built.
     */
    public final Object captured0;
    public final Object captured1;
    public final Object captured2;

    public ScreensKt$$ExternalSyntheticLambda7(int unused, int classId, Object captured0, Object captured1,
            Object captured2) {
        this.classId = classId;
        this.captured0 = captured0;
        this.captured1 = captured1;
        this.captured2 = captured2;
    }

    public ScreensKt$$ExternalSyntheticLambda7(int classId, Object captured0, Object captured1, Object captured2) {
        this.classId = classId;
        this.captured0 = captured0;
        this.captured1 = captured1;
        this.captured2 = captured2;
    }

    /**
     * Always builds the classId 1 case and stores firstAction in captured2 and secondAction in
     * captured1. Case 1 reads them back in that swapped order, so CaptionsSheet still receives
     * firstAction before secondAction.
     */
    public ScreensKt$$ExternalSyntheticLambda7(PlayerState state, Function0 firstAction, Function0 secondAction,
            int unused) {
        classId = 1;
        captured0 = state;
        captured2 = firstAction;
        captured1 = secondAction;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (classId) {
            case 0:
                {
                    ComposerImpl composer = (ComposerImpl) composerArg;
                    // The flags come from a fixed value passed through updateChangedFlags, not
                    // from changedArg.
                    int changedFlags = AnchoredGroupPath.updateChangedFlags(1);
                    Modifier modifier = (Modifier) captured1;
                    Function0 onClick = (Function0) captured2;
                    MotionKt.PlaylistTile((PlaylistRef) captured0, modifier, onClick, composer, changedFlags);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    ComposerImpl composer = (ComposerImpl) composerArg;
                    int changedFlags = AnchoredGroupPath.updateChangedFlags(1);
                    BellKt.CaptionsSheet((PlayerState) captured0, (Function0) captured2, (Function0) captured1,
                            composer, changedFlags);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    ComposerImpl composer = (ComposerImpl) composerArg;
                    int changed = (Integer) changedArg;
                    // shouldExecute gets the lowest bit of the changed mask and whether its two
                    // low bits differ from 2. When it returns false, the whole group is skipped
                    // through skipToGroupEnd.
                    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                        SearchState state;
                        // The filter bar only shows on the search route while results are visible.
                        if (captured0 instanceof AppRoute$Search
                                && (state = (SearchState) captured1).getShowingResults()) {
                            // Both branches open a replace group with different keys, and the
                            // single end(false) after the if closes whichever one was opened, so
                            // the group tree stays balanced when showing results toggles.
                            composer.startReplaceGroup(-1815639725);
                            SearchFilter filter = state.getFilter();
                            boolean shortsEnabled = ShortsSetting.getEnabled();
                            // The composer matches remembered values by position, so these slots
                            // are read in a fixed order, filter updater first and connection
                            // action second. Reordering the reads would hand each one the other's
                            // stored object.
                            Object filterUpdater = composer.rememberedValue();
                            NeverEqualPolicy empty = Composer$Companion.Empty;
                            // The updater is built only while its slot is still Empty, on the
                            // first composition of this group, and is reused afterwards.
                            if (filterUpdater == empty) {
                                filterUpdater = new SearchPageKt$SearchScreen$3$2$1(1, state, SearchState.class,
                                        "updateFilter", "updateFilter(Lcom/valrenix/SearchFilter;)V", 0, 9);
                                composer.updateRememberedValue(filterUpdater);
                            }
                            FloatingTabBarScrollConnection connection = (FloatingTabBarScrollConnection) captured2;
                            boolean connectionChanged = composer.changedInstance(connection);
                            Object connectionAction = composer.rememberedValue();
                            // This action, unlike the updater, is rebuilt whenever the captured
                            // connection is a different instance, so it always wraps the current
                            // connection.
                            if (connectionChanged || connectionAction == empty) {
                                connectionAction = new MainActivityKt$$ExternalSyntheticLambda24(connection, 1);
                                composer.updateRememberedValue(connectionAction);
                            }
                            SearchPageKt.SearchFilterBar(filter, shortsEnabled, (Function1) filterUpdater,
                                    (Function0) connectionAction, composer, 24576);
                        } else {
                            // The empty group keeps later slot positions aligned while the filter
                            // bar is hidden.
                            composer.startReplaceGroup(-1850314434);
                        }
                        composer.end(false);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    ComposerImpl composer = (ComposerImpl) composerArg;
                    // Uses a different fixed value than the other direct calls, and changedArg is
                    // again not read.
                    int changedFlags = AnchoredGroupPath.updateChangedFlags(433);
                    String title = (String) captured1;
                    String description = (String) captured2;
                    MotionKt.FeatureCard((ImageVector) captured0, title, description, composer, changedFlags);
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    ComposerImpl composer = (ComposerImpl) composerArg;
                    int changedFlags = AnchoredGroupPath.updateChangedFlags(1);
                    Function1 firstAction = (Function1) captured1;
                    Function1 secondAction = (Function1) captured2;
                    SearchPageKt.SearchChannelRow((SearchHit$Channel) captured0, firstAction, secondAction, composer,
                            changedFlags);
                    return Unit.INSTANCE;
                }
            default:
                {
                    // Any classId other than 0 to 4 runs this body.
                    ComposerImpl composer = (ComposerImpl) composerArg;
                    int changed = (Integer) changedArg;
                    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                        Modifier$Companion companion = Modifier$Companion.$$INSTANCE;
                        FloatingTabBarTab tab = (FloatingTabBarTab) captured1;
                        // Tab icons are shared elements keyed by the tab key.
                        String contentKey = "tab#" + tab.key + "-icon";
                        SharedTransitionScopeImpl transitionScope = (SharedTransitionScopeImpl) captured0;
                        // rememberSharedContentState keeps the state in composition under
                        // contentKey. A tab whose key is home yields tab#home-icon, which pairs
                        // with the element of the same key in the other animated content, so the
                        // icon moves between them.
                        Modifier sharedModifier = SharedTransitionScope.sharedElement$default(transitionScope, companion,
                                transitionScope.rememberSharedContentState(contentKey, composer),
                                (AnimatedContentScopeImpl) captured2, 92);
                        // Box measure policy aligned to the top start, and the icon composed below
                        // is the box's content.
                        MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment$Companion.TopStart,
                                false);
                        // The key hash and composition locals are read before the node group
                        // starts, so they describe this node's position.
                        int compoundKeyHash = composer.compoundKeyHash;
                        PersistentCompositionLocalMap localMap = composer.currentCompositionLocalScope();
                        Modifier materializedModifier = Modifier_jvmKt.materializeModifier(composer, sharedModifier);
                        LayoutNode$Companion$Constructor$1 nodeConstructor = ComposeUiNode$Companion.Constructor;
                        // A new LayoutNode is created only while inserting. On recomposition the
                        // node already held in the slot table is reused.
                        composer.startReusableNode();
                        if (composer.inserting) {
                            composer.createNode(nodeConstructor);
                        } else {
                            composer.useNode();
                        }
                        // The measure policy and the resolved locals are passed to set_impl on
                        // every pass.
                        AnchoredGroupPath.set_impl(composer, measurePolicy, ComposeUiNode$Companion.SetMeasurePolicy);
                        AnchoredGroupPath.set_impl(composer, localMap,
                                ComposeUiNode$Companion.SetResolvedCompositionLocals);
                        ComposeUiNode$Companion$SetModifier$1 setKeyHash = ComposeUiNode$Companion.SetCompositeKeyHash;
                        // The key hash is written only for a new node or when the remembered hash
                        // no longer equals the current one.
                        if (composer.inserting
                                || !Intrinsics.areEqual(composer.rememberedValue(), Integer.valueOf(compoundKeyHash))) {
                            Scale$$ExternalSyntheticOutline0.m(compoundKeyHash, composer, compoundKeyHash, setKeyHash);
                        }
                        AnchoredGroupPath.set_impl(composer, materializedModifier, ComposeUiNode$Companion.SetModifier);
                        // The icon composes while the node is open, so it becomes that node's
                        // child. end(true) then closes the node group that startReusableNode
                        // began.
                        tab.icon.invoke(composer, 0);
                        composer.end(true);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
