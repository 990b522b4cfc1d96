/*
 * Tangram cell view showing the after-sales footer. Every constructor inflates
 * layout_aftersales_footer into this ConstraintLayout.
 */
package template.cell

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.torsavio.component_service.R
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class ServiceBottomCell : ConstraintLayout, ITangramViewLifeCycle {

    constructor(context: Context) : super(context) {
        // Inflating with this as the root attaches the layout's views as children, so each
        // constructor must do it for the cell to show any content.
        ViewGroup.inflate(getContext(), R.layout.layout_aftersales_footer, this);
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        ViewGroup.inflate(getContext(), R.layout.layout_aftersales_footer, this);
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        ViewGroup.inflate(getContext(), R.layout.layout_aftersales_footer, this);
    }


    /**
     * None of the lifecycle callbacks binds data from the BaseCell, so the footer shows only what
     * the layout itself defines.
     */
    override fun cellInited(cell: BaseCell?) {

    }

    override fun postBindView(cell: BaseCell?) {
    }

    override fun postUnBindView(cell: BaseCell?) {

    }

}
