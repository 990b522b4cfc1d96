package unnamed;

import com.openhtmltopdf.pdfboxout.PagePosition;

import java.util.function.ToDoubleFunction;

public final class PagePositionYFunction implements ToDoubleFunction {
   public static final PagePositionYFunction instance = new PagePositionYFunction();

   @Override
   public final double applyAsDouble(Object obj) {
      // Any argument that is not a PagePosition fails with ClassCastException.
      return ((PagePosition)obj).getY();
   }
}
