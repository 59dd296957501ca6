/*
 * Acts on a tap on a frame thumbnail according to the adapter's mode. Mode 0 opens MainActivity
 * with the frame name under the extra pathposition and closes the hosting activity. Mode 1 scrolls
 * the strip and reports the frame to the selection listener. Mode 2 returns the name as an OK
 * result and closes the activity. In every case the tapped position is then stored in
 * ImageUtils.selectedPosition.
 */
package app.frame;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import ixlerex.republicdayphotoframe.Extras.MainActivity;

public class  FrameClickListener implements View.OnClickListener{
    public final int position;
    public final FrameAdapter adapter;

    @Override
    public void onClick(View view)
    {
        if(adapter.mode==0)
        {
            Intent intent = new Intent(adapter.activity, MainActivity.class);
            intent.putExtra("pathposition",adapter.framePaths[position]);
            adapter.activity.startActivity(intent);
            adapter.activity.finish();
        }
        else
        {
            if(adapter.mode==1)
            {

                int first = adapter.layoutManager.findFirstVisibleItemPosition();
                int last = adapter.layoutManager.findLastVisibleItemPosition();
                // A tap on one of the first two visible items scrolls one step back so the
                // previous frame comes into view. Position 0 has no predecessor, so it does not
                // scroll.
                if(position ==first || position == first+1)
                {
                    if(position !=0) adapter.recyclerView.smoothScrollToPosition(position -1);
                }
                else if(position ==last || position == last-1)
                {
                    adapter.recyclerView.smoothScrollToPosition(position +1);
                }

                adapter.selectListener.onFrameSelected(adapter.framePaths[position]);
                adapter.notifyDataSetChanged();
            }
                else if(adapter.mode==2)
            {
                Intent intent = new Intent();
                intent.putExtra("pathposition",adapter.framePaths[position]);
                adapter.activity.setResult(Activity.RESULT_OK, intent);
                adapter.activity.finish();
            }

        }
        ImageUtils.selectedPosition = position;
    }

    public
    FrameClickListener(FrameAdapter adapter,int pos) {
        this.position=pos;
        this.adapter=adapter;
    }

}
