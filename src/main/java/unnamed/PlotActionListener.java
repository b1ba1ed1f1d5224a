package unnamed;

final class PlotActionListener implements Callback {
   private FarmScreen owner;
   private final CropPlot plot;

   PlotActionListener(FarmScreen owner, CropPlot plot) {
      this.owner = owner;
      this.plot = plot;
   }

   public final void run() {
      FarmScreen.confirmClearPlot(owner, this.plot);
   }
}
