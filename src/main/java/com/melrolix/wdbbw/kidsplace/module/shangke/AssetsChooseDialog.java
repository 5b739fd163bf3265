/*
 * Shows a dialog listing the caller's tickets, lets the user pick one that has a bound baby, and
 * on confirm opens that ticket's jump URL with the teacher id appended. The ticket list and
 * teacher id come from the fragment arguments under "datas" and "teacherId". onCreateView builds
 * the nested adapter, preselects a ticket and wires the listeners. The adapter's selItem is the
 * selection state that both the adapter and the confirm button use. When the dialog goes away,
 * onDismiss tells the registered listener whether confirm caused it.
 */
package com.melrolix.wdbbw.kidsplace.module.shangke;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.client.android.R;

import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.RouterUrlManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.rili.entity.TicketsEntity;

import java.util.List;

public class AssetsChooseDialog extends DialogFragment
{
    public static final  String  TAG                       = "AssetsChooseDialog";
    /**
     * True only when confirm led to the dismissal; the close icon resets it to false, and
     * onDismiss passes it on.
     */
    public               boolean clickConfirm;

    public AssetsChooseDialogListener assetsChooseDialogListener;

    public TextView              tvConfirm;

    public RecyclerView          rvAssetsList;

    public ChooseDialogAdapter   chooseDialogAdapter;

    public List<TicketsEntity>   ticketsList;

    public ImageView             ivClose;

    /**
     * Overwritten in onCreateView with the "teacherId" argument.
     */
    public String teacherId="";

    // Preselects the first ticket that already has a bound baby
    private void defautSel ()
    {
        // Picks the lowest index with a bind relation, e.g. relations [null, X, Y] select index 1;
        // if none has one, selItem stays -1 and nothing is preselected.
        if ( ticketsList != null && ticketsList.size() > 0 )
        {
            for (int i = 0; i < ticketsList.size(); i++ )
            {
                if ( ticketsList.get( i ).getBindRelation() != null )
                {
                    // No notify is needed here because onCreateView calls this before the adapter
                    // is attached.
                    chooseDialogAdapter.setSelItem( i );
                    return;
                }
            }
        }
    }

    /**
     * The arguments start empty; callers must put "datas" (a serializable ticket list) and
     * "teacherId" into them before the view is created, since onCreateView reads both.
     */
    public static AssetsChooseDialog newInstance ()
    {
        AssetsChooseDialog fragment = new AssetsChooseDialog();
        Bundle             args     = new Bundle();
        fragment.setArguments( args );
        return fragment;
    }

    private void setListener ()
    {
        ivClose.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick ( View v )
            {
                clickConfirm = false;
                dismiss();
            }
        } );

        chooseDialogAdapter.setOnItemClickListener( new ChooseDialogAdapter.OnItemClickListener() {
            @Override
            public void onItemClick ( View view, int position )
            {
                // The adapter only forwards clicks on tickets with a bound baby, so an unbound
                // ticket never becomes selected this way.
                chooseDialogAdapter.setSelItem( position );
                // A full refresh is used so the old and new rows both redraw their icons.
                chooseDialogAdapter.notifyDataSetChanged();
            }
        } );

        tvConfirm.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick ( View view )
            {
                int selItem = chooseDialogAdapter.getSelItem();
                // With no tickets, or nothing selected (-1), confirm does nothing and the dialog
                // stays open.
                if ( ticketsList != null && ticketsList.size() > 0 && selItem != -1 )
                {
                    clickConfirm = true;
                    // The parameter is appended with no separator added, so a jump URL of
                    // "page?a=1&" and teacher id "7" becomes "page?a=1&teacherId=7".
                    new RouterUrlManager( getActivity() ).pushJump( ticketsList.get( selItem ).getJumpUrl()+"teacherId="+teacherId);
                    dismiss();
                }
            }
        } );
    }

    @Override
    public void onCreate ( @Nullable Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setStyle( DialogFragment.STYLE_NO_TITLE, R.style.RightAnimFragmentDialog );
    }

    @Nullable
    @Override
    public View onCreateView ( @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState )
    {
        View view = inflater.inflate( R.layout.assets_choose_dialog, container, false );
        // The cast assumes the "datas" argument is a list of TicketsEntity.
        ticketsList = (List<TicketsEntity>)getArguments().getSerializable( "datas" );
        teacherId=getArguments().getString("teacherId");
        tvConfirm = (TextView)view.findViewById( R.id.tv_confirm );
        rvAssetsList = (RecyclerView)view.findViewById( R.id.rv_assets_list );
        ivClose = (ImageView)view.findViewById( R.id.image_close );
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager( getActivity() );
        linearLayoutManager.setOrientation( LinearLayoutManager.VERTICAL );
        rvAssetsList.setLayoutManager( linearLayoutManager );
        chooseDialogAdapter = new ChooseDialogAdapter( ticketsList, getActivity() );
        // Must come after the adapter is created, because it writes the selection into that
        // adapter.
        defautSel();
        rvAssetsList.setAdapter( chooseDialogAdapter );
        setListener();
        return view;
    }

    @Override
    public void onDismiss ( DialogInterface dialog )
    {
        super.onDismiss( dialog );
        if ( assetsChooseDialogListener != null )
        {
            assetsChooseDialogListener.assetsChooseDialogDismiss( clickConfirm );
        }
    }

    @Override
    public void onStart ()
    {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics( dm );
        // Stretches the window to the full screen width and keeps the height from its current
        // layout attributes.
        getDialog().getWindow().setLayout( dm.widthPixels, getDialog().getWindow().getAttributes().height );
        getDialog().getWindow().setBackgroundDrawable( new ColorDrawable( 0x00000000 ) );
        // Back presses and outside taps no longer close the dialog, so the close icon and confirm
        // are the ways it gets dismissed.
        getDialog().setCancelable( false );
    }

    public void setOnBindBabyListener ( AssetsChooseDialogListener assetsChooseDialogListener )
    {
        this.assetsChooseDialogListener = assetsChooseDialogListener;
    }

    public interface AssetsChooseDialogListener
    {
        void assetsChooseDialogDismiss ( boolean clickConfirm );
    }

    /**
     * Renders one row per ticket and holds the selected position, -1 meaning none.
     */
    public static class ChooseDialogAdapter extends RecyclerView.Adapter<ChooseDialogAdapter.ViewHolder>
    {

        public List<TicketsEntity>    mDatas;

        public Context                context;

        public int                    selItem = -1;

        public OnItemClickListener    onItemClickListener;

        public ChooseDialogAdapter ( List<TicketsEntity> list, Context context )
        {
            this.mDatas = list;
            this.context = context;
        }

        private int getSelItem ()
        {
            return selItem;
        }

        @Override
        public int getItemCount ()
        {
            // A null list is treated as empty, so the adapter shows no rows.
            return mDatas == null ? 0 : mDatas.size();
        }

        public void setOnItemClickListener ( OnItemClickListener onItemClickListener )
        {
            this.onItemClickListener = onItemClickListener;
        }

        public void setSelItem ( int selItem )
        {
            this.selItem = selItem;
        }

        public class ViewHolder extends RecyclerView.ViewHolder
        {

            public TextView  assetsTitle;

            public TextView  babyName;

            public ImageView ivChoose;

            public ViewHolder ( @NonNull View itemView )
            {
                super( itemView );
                assetsTitle = (TextView)itemView.findViewById( R.id.tv_assets_title );
                babyName = (TextView)itemView.findViewById( R.id.tv_bind_baby_name );
                ivChoose = (ImageView)itemView.findViewById( R.id.image_choose );
            }
        }

        @Override
        public void onBindViewHolder ( @NonNull ViewHolder holder, int position )
        {
            // Type "1" shows the end date and type "2" shows remaining over total uses, e.g. name
            // "Swim", 3 left of 10 gives "Swim(3/10)"; any other type shows the name alone.
            if ( "1".equals( mDatas.get( position ).getType() ) )
            {
                holder.assetsTitle.setText( mDatas.get( position ).getAssetName() + "(" + mDatas.get( position ).getEndDate() + ")" );
            }
            else if ( "2".equals( mDatas.get( position ).getType() ) )
            {
                holder.assetsTitle.setText( mDatas.get( position ).getAssetName() + "(" + mDatas.get( position ).getLeftTimes() + "/" + mDatas.get( position ).getTotalTimes() + ")" );
            }
            else
            {
                holder.assetsTitle.setText( mDatas.get( position ).getAssetName() );
            }
            if ( mDatas.get( position ).getBindRelation() == null )
            {
                // Rows without a bound baby show a prompt in place of the baby's name.
                holder.babyName.setText( "请先绑定宝宝再约课哦～" );
            }
            else
            {
                holder.babyName.setText( mDatas.get( position ).getBindRelation().getBabyInfo().getName() );
            }
            // Sets the row's base icon: the unbound icon when the ticket has no bind relation,
            // otherwise the unselected icon.
            for (int i = 0; i < mDatas.size(); i++ )
            {
                if ( mDatas.get( position ).getBindRelation() == null )
                {
                    holder.ivChoose.setImageResource( R.drawable.icon_unbinding_baby );
                }
                else
                {
                    holder.ivChoose.setImageResource( R.drawable.icon_unselect );
                }
            }
            // The selected icon overrides the base icon for the row at selItem.
            if ( selItem == position )
            {
                holder.ivChoose.setImageResource( R.drawable.icon_select );
            }
            holder.itemView.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick ( View v )
                {
                    // Only tickets with a bound baby can be selected
                    if ( onItemClickListener != null )
                    {
                        // Reads the position from the view tag, which is refreshed on every bind,
                        // so a reused row reports its current position.
                        if ( mDatas.get((Integer) v.getTag()).getBindRelation() != null )
                        {
                            onItemClickListener.onItemClick( v, (Integer)v.getTag() );
                        }
                    }
                }
            } );

            // The tag is set on each bind so the click handler above can find the ticket this row
            // shows.
            holder.itemView.setTag( position );
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder ( @NonNull ViewGroup parent, int viewType )
        {
            View view = LayoutInflater.from( context ).inflate( R.layout.assets_choose_dialog_item, parent, false );
            return new ViewHolder( view );
        }

        public interface OnItemClickListener
        {
            void onItemClick ( View view, int pos );
        }
    }

}
